package app.inputcontent;

import android.content.ClipDescription;
import android.net.Uri;

/**
 * Common interface for accessing content from an editor.
 */
public interface InputContentSource {
	
	ClipDescription getDescription();
	
	/**
	 * Returns the platform object behind this source, unconverted.
	 */
	Object getUnderlying();
	
	Uri getContentUri();
	
	void requestPermission();
	
	Uri getLinkUri();
	
}
