/*
 * Binds the host Activity as the Callbacks receiver while the fragment is attached and swaps in a
 * no-op receiver otherwise, so back navigation can always be reported to the host under the
 * "backStack" tag.
 */
package com.valtavan.panketong.fragment;

import android.app.Activity;

import com.valtavan.util.MyLogger;

import java.io.Serializable;

/**
 * 为Activity和Fragment的回调提供一个基类
 */
public class RegisterBaseFragment extends GeneralFragment implements Serializable {
    private static final long serialVersionUID = 8831002747925754390L;
    private MyLogger mylogger = MyLogger.getLogger();
    /**
     * The static default is created at class load, before any instance, so this field never starts
     * null.
     */
    protected Callbacks callbacks = defaultCallbacks;

    /*static callbacks for default value.*/
    private static Callbacks defaultCallbacks = new Callbacks() {
        @Override
        public void dealWithFragmentByTag(String tag, Object mParam) {
        }
    };

    /**提供给子类的回调*/
    public interface Callbacks {
        void dealWithFragmentByTag(String tag, Object mParam);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement Callbacks is rejected at attach time rather than failing
        // on a later cast.
        if (!(activity instanceof Callbacks)) {
            throw new IllegalStateException("Activity must implements fragment's callbacks !");
        }
        callbacks = (Callbacks) activity;
    }

    @Override
    protected void dealWithBackView() {
        callbacks.dealWithFragmentByTag("backStack", null);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Restoring the no-op keeps calls made after detach from reaching the old Activity.
        callbacks = defaultCallbacks;
    }

}
