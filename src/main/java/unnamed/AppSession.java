/*
 * Lazily creates one shared instance holding the application GUID, an optional nid and a random
 * per-instance session GUID.
 */
package unnamed;

import java.util.UUID;

public final class AppSession
{
  static AppSession instance;
  String applicationGuid;
  String sessionGuid = UUID.randomUUID().toString();
  public String nid;

  private AppSession() {
  }

  public static synchronized AppSession getInstance() {
    if (instance == null)
      instance = new AppSession();

    return instance;
  }
}
