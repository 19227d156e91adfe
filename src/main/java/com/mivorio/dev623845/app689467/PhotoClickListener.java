/*
 * Callback that opens the detail view of the photo at an index.
 */
package com.mivorio.dev623845.app689467;

public interface PhotoClickListener {
    void openPhotoDetail(int photoIndex);
}
