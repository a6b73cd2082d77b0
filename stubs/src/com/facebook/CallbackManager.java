// Stand-in for the Facebook SDK's CallbackManager (a sign-in service): the login button answers at once, so results have nothing to carry.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
