/*
 * Adapts the platform InputContentInfo to InputContentSource by delegating each interface call to
 * one held instance. That instance is either built here from a content URI, description and link
 * URI, or taken from an existing object.
 */
package app.inputcontent;

import android.content.ClipDescription;
import android.net.Uri;
import android.view.inputmethod.InputContentInfo;

public final class InputContentInfoWrapper
        implements InputContentSource {

    public final InputContentInfo contentInfo;

    public InputContentInfoWrapper(Uri contentUri, ClipDescription description, Uri linkUri) {
        this.contentInfo = new InputContentInfo(contentUri, description, linkUri);
    }

    /**
     * The cast is unchecked, so an argument that is not an InputContentInfo throws
     * ClassCastException during construction.
     */
    public InputContentInfoWrapper(Object source) {
        this.contentInfo = (InputContentInfo) source;
    }

    @Override
    public ClipDescription getDescription() {
        return contentInfo.getDescription();
    }

    @Override
    public Object getUnderlying() {
        return contentInfo;
    }

    @Override
    public Uri getContentUri() {
        return contentInfo.getContentUri();
    }

    @Override
    public void requestPermission() {
        contentInfo.requestPermission();
    }

    @Override
    public Uri getLinkUri() {
        return contentInfo.getLinkUri();
    }

}
