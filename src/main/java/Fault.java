/**
 * Fault exception
 */
public class Fault extends Exception {
    public Fault(String detailMessage) {
        super(detailMessage);
    }
}
