// Stand-in for the Facebook Android SDK: routes activity results to the registered login callback.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new com.facebook.login.LoginManager.CallbackManagerImpl();
        }
    }
}
