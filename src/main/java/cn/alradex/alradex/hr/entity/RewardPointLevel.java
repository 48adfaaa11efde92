/*
 * Counts of crowns, trophies, medals and stars plus a level number, held as public int fields with
 * getters and setters.
 */
package cn.alradex.alradex.hr.entity;

//各种奖杯的个数
public class RewardPointLevel {

    /**
     * Fields are public, so they can be set directly as well as through the setters. As primitives
     * they default to 0, and Gson maps them to keys with the same capitalized names.
     */
    public int Level;//积分等级
    public int Crown;//皇冠
    public int Trophy;//奖杯
    public int Medal;//勋章
    public int Star;//星星

    public int getCrown() {
        return Crown;
    }

    public void setCrown(int crown) {
        Crown = crown;
    }

    public int getTrophy() {
        return Trophy;
    }

    public void setTrophy(int trophy) {
        Trophy = trophy;
    }

    public int getMedal() {
        return Medal;
    }

    public void setMedal(int medal) {
        Medal = medal;
    }

    public int getStar() {
        return Star;
    }

    public void setStar(int star) {
        Star = star;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int level) {
        Level = level;
    }
}
