/*
 * Callback that receives the position of the photo that was picked.
 */
package com.mivorio.dev637672.app811420;

public interface PhotoListener {
    void onPhotoSelected(int position);
}
