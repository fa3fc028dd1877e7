/*
 * Saves an HTTP response body to a local file and, once the copy finishes, queues a
 * MeImageLoadTask on the render thread to show it as the screen's profile image. Only 2xx statuses
 * are written. Other statuses and cancellations leave the file and the image unchanged, and
 * failures are only printed.
 */
package com.bravovex.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.badlogic.gdx.net.HttpStatus;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;

final class MeImageDownloadListener implements HttpResponseListener {
    final GameScreen screen;
    /**
     * folder and id are not used here. They go to the load task, which builds its own path from
     * them, so meImageName must name that same local file for the new image to appear.
     */
    final String folder;
    final String id;
    final String meImageName;

    MeImageDownloadListener(GameScreen screen, String meImageName, String folder, String id) {
        this.screen = screen;
        this.meImageName = meImageName;
        this.folder = folder;
        this.id = id;
    }

    @Override
    public final void handleHttpResponse(HttpResponse httpResponse) {
        if (httpResponse.getStatus().getStatusCode() >= HttpStatus.SC_OK
                && httpResponse.getStatus().getStatusCode() < HttpStatus.SC_MULTIPLE_CHOICES) {
            InputStream stream = httpResponse.getResultAsStream();
            BufferedOutputStream outputStream = null;
            try {
                // write(false) overwrites an earlier copy instead of appending to it.
                outputStream =
                        new BufferedOutputStream(Gdx.files.local(meImageName).write(false));
                BufferedInputStream inputStream = new BufferedInputStream(stream);
                byte[] buffer = new byte[16384];
                while (true) {
                    int length = inputStream.read(buffer);
                    // read returns -1 at end of stream; any length below 1 ends the copy.
                    if (length > 0) {
                        outputStream.write(buffer, 0, length);
                    } else {
                        outputStream.flush();
                        outputStream.close();
                        inputStream.close();
                        // libGDX calls this listener off the render thread, and textures must be
                        // created on that thread, so loading is posted instead of done here.
                        Gdx.app.postRunnable(new MeImageLoadTask(this, folder, id));
                        break;
                    }
                }
            } catch (Exception e) {
                // If the copy throws, no load task is posted.
                e.printStackTrace();
            } finally {
                // The finally block closes both streams on every path and ignores errors from
                // closing.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                    }
                }
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    @Override
    public final void failed(Throwable t) {
        t.printStackTrace();
    }

    @Override
    public final void cancelled() {
    }
}
