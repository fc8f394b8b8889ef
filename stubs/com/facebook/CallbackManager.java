// Stand-in for Facebook; a login result's token becomes current.
package com.facebook;

public interface CallbackManager
{
    boolean onActivityResult(int requestCode, int resultCode, android.content.Intent data);

    class Factory
    {
        public static CallbackManager create()
        {
            return (requestCode, resultCode, data) -> {
                if(resultCode == android.app.Activity.RESULT_OK && data != null && data.getStringExtra("access_token") != null)
                    AccessToken.setCurrentAccessToken(new AccessToken(System.currentTimeMillis() + 3600000));
                // Claims every result, whatever its request code; Facebook's does not.
                return true;
            };
        }
    }
}
