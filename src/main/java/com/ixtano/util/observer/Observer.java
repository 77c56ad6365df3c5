package com.ixtano.util.observer;

import android.view.View;

/**
 * A named-signal listener, bound to the view that registered it (may be null).
 */
public abstract class Observer {

    final View mView;

    public Observer(View view) {
        this.mView = view;
    }

    public abstract void Invoke(Signal signal);
}
