/*
 * No-op FragChangedListener that BaseFragment installs in its constructor, so calls made before
 * onAttach do nothing. Every callback is empty, and getCurrentFragmentId returns 0.
 */
package cn.m4399.recharge.ui.fragment.abs;

class EmptyFragChangedListener implements BaseFragment.FragChangedListener {
    final BaseFragment fragment;

    EmptyFragChangedListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageChanged(BaseFragment toFragment, int id) {
    }

    @Override
    public void onPageChangedWithExtra(BaseFragment toFragment, int id, int extraId) {

    }

    @Override
    public void onStepChanged(int id) {

    }

    @Override
    public void onErrorCode(int errorCode) {

    }

    @Override
    public void onFragmentAttached(BaseFragment fragment, int typeId) {

    }

    @Override
    public int getCurrentFragmentId() {
        return 0;
    }
}
