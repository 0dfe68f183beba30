// Stand-in for the Tinker hot-fix SDK: the application delegate.
package com.tencent.tinker.entry;

import android.app.Application;
import android.content.Context;

public abstract class ApplicationLike {
    private final Application application;

    protected ApplicationLike(Application application) { this.application = application; }

    public Application getApplication() { return application; }

    public void onBaseContextAttached(Context base) {}

    public void onCreate() {}
}
