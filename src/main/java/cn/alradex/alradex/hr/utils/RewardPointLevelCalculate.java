/*
 * Turns a reward point total into a tiered rank and picks an icon for a tier. CalculateLeve takes
 * a level from the points and splits it like digits of a mixed base into crowns, trophies, medals
 * and stars. CalculateTheTypeForRewardIV maps a value to a type from 0 to 4 using cumulative
 * thresholds, and setRewardImage shows the drawable for that type.
 */
package cn.alradex.alradex.hr.utils;

import android.widget.ImageView;

import cn.alradex.alradex.R;
import cn.alradex.alradex.hr.entity.RewardPointLevel;

public class RewardPointLevelCalculate {

    //计算用户等级
    public static RewardPointLevel CalculateLeve(int point) {
        RewardPointLevel rewardPointLevel = new RewardPointLevel();
        //一次升级的经验值是250，如果积分值超过这个值则升级
        double level = Math.floor(point * 1.0 / 250.0 * 1.0);
        // The full level is stored before the split. After this point the variable is reused to
        // hold only the remainder at each tier.
        rewardPointLevel.setLevel(new Double(level).intValue());

        //每过64个等级升级为皇冠
        double crown = Math.floor(level * 1.0 / 64.0 * 1.0);
        //把这个得到的值保存下来
        rewardPointLevel.setCrown( new Double(crown).intValue());

        //这个得到最终剩余的等级
        level = level - crown * 64;
        //每过16个等级为一个奖杯
        double trophy = Math.floor(level * 1.0 / 16.0 * 1.0);
        //把这个得到的值保存下来
        rewardPointLevel.setTrophy( new Double(trophy).intValue());

        //这个得到最终剩余的等级
        level = level - trophy * 16;
        //每过4个等级为一个奖牌
        double medal = Math.floor(level * 1.0 / 4.0 * 1.0);
        //把这个得到的值保存下来
        rewardPointLevel.setMedal( new Double(medal).intValue());

        //这个得到最终剩余的等级
        level = level - medal * 4;
        //剩余的等级为星星
        double star = Math.floor(level);
        //把这个得到的值保存下来
        rewardPointLevel.setStar( new Double(star).intValue());
        // Worked example: 23,750 points gives level 95, so 1 crown with 31 left, then 1 trophy
        // with 15 left, 3 medals with 3 left, and 3 stars. Stars, medals and trophies each stay
        // within 0 to 3, while crowns have no upper bound.
        return rewardPointLevel;
    }

    //根据用户等级，判断是那个奖项的奖励，那个奖项的默认图
    public static void setRewardImage(ImageView imageView, int CalculateTheTypeForRewardIV) {
        if (imageView != null) {
            // Type 0 clears the image. Values 1 to 4 pick a drawable, and any other value leaves
            // the current image unchanged.
            switch (CalculateTheTypeForRewardIV) {
                case 0:
                    imageView.setImageDrawable(null);
                    break;
                case 1:
                    imageView.setImageResource(R.drawable.resume_reward_point_level_one);
                    break;
                case 2:
                    imageView.setImageResource(R.drawable.resume_reward_point_level_two);
                    break;
                case 3:
                    imageView.setImageResource(R.drawable.resume_reward_point_level_three);
                    break;
                case 4:
                    imageView.setImageResource(R.drawable.resume_reward_point_level_four);
                    break;
            }
        }
    }
    //确认显示奖励图标的类别
    public static int CalculateTheTypeForRewardIV(int val, int startval, int medalval, int trophyval, int crownval) {
        // Bands are cumulative and numbered downward. With startval 10, medalval 5, trophyval 5
        // and crownval 5, a val of 12 gives 3, a val of 22 gives 1, and a val of 26 is above every
        // band and gives 0.
        int type = 0;
        if (val <= startval)
            type = 4;
        else if (val <= medalval + startval)
            type = 3;
        else if (val <= trophyval + medalval + startval)
            type = 2;
        else if (val <= crownval + trophyval + medalval + startval)
            type = 1;
        return type;
    }
}
