package cn.m4399.operate;

/** The SDK's callbacks to the game. */
public class SingleOperateCenter {

    /** Told when a gift code has been exchanged. */
    public interface OnGiftCodeValidatedListener {
        void onValidated(String code, String giftId);
    }
}
