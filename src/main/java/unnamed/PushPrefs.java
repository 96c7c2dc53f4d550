package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Push registration state, kept in the "com.google.android.c2dm" preferences where
 * C2DMBaseReceiver also keeps its retry backoff.
 */
public final class PushPrefs {
   private static final String PREFERENCES = "com.google.android.c2dm";
   private static final String REGISTRATION_ID = "registration_id";

   private PushPrefs() {
   }

   /**
    * Keeps the registration id that C2DM handed over.
    */
   public static void setRegistrationId(Context context, String registrationId) {
      SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit();
      editor.putString(REGISTRATION_ID, registrationId);
      editor.commit();
   }

   /**
    * Forgets the stored registration id, after an unregistration or a registration error.
    */
   public static void clearRegistrationId(Context context) {
      SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit();
      editor.remove(REGISTRATION_ID);
      editor.commit();
   }
}
