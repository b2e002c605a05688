package cn.m4399.recharge.model.callback;

/**
 * The router under the name the channel flows use.
 */
public interface PayCallback extends FragmentRouter {
}
