/*
 * Runs on the render thread after a download and replaces the screen's profile texture with one
 * loaded from the saved file. A missing file changes nothing. Load errors are printed and leave
 * the old texture in place.
 */
package com.bravovex.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

final class MeImageLoadTask implements Runnable {
    final MeImageDownloadListener downloadListener;
    final String folder;
    final String id;

    MeImageLoadTask(MeImageDownloadListener downloadListener, String folder, String id) {
        this.downloadListener = downloadListener;
        this.folder = folder;
        this.id = id;
    }

    @Override
    public final void run() {
        try {
            // Example: folder "a" and id "7" give me/a/a_7.jpg in local storage.
            String imageName = "me/" + this.folder + "/" + this.folder + "_" + this.id + ".jpg";
            FileHandle imgFile = Gdx.files.local(imageName);
            if (imgFile.exists()) {
                try {
                    GameScreen screen = this.downloadListener.screen;
                    // The new texture is loaded before the old one is disposed, so a failed load
                    // keeps the current image. The null check covers the first image.
                    Texture texture = new Texture(imgFile);
                    if (screen.profileTexture != null) {
                        screen.profileTexture.dispose();
                    }
                    screen.profileTexture = texture;
                    screen.profileImage.setDrawable(new TextureRegionDrawable(new TextureRegion(texture)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
