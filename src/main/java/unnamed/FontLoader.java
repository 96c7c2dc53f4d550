/*
 * Loads the app's bold and medium typefaces from assets once and caches them in a lazily created
 * shared instance. The asset paths come from string resources, so changing a font means editing
 * those resources.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

/**
 * Charge et stocke les polices spécifiques à l'applicatif.
 */
public final class FontLoader {
	
	static FontLoader instance;
	
    public Typeface boldFont;
    public Typeface mediumFont;

    
    /**
     * Constructeur.
     */
    private FontLoader(Context context)
    {
        AssetManager assetManager = context.getAssets();
        
        this.boldFont = Typeface.createFromAsset(assetManager, context.getString(com.dalvezo.android.R.string.font_bold));
        this.mediumFont = Typeface.createFromAsset(assetManager, context.getString(com.dalvezo.android.R.string.font_medium));
    }
    
    
    public static FontLoader getInstance(Context context)
    {
		if (instance == null) {
			// Built from the application context; later calls return the cached fonts whatever
			// context they pass.
			instance = new FontLoader(context.getApplicationContext());
		}
		return instance;
    }
}
