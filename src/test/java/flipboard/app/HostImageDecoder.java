package flipboard.app;

import android.graphics.ImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

/**
 * The host's image decoder for images opened by file descriptor (ImageView.setImageURI with a file
 * URI): Robolectric's shadow lacks the form with a length that SDK 35 calls.
 */
@Implements(value = ImageDecoder.class, minSdk = 28)
public class HostImageDecoder extends ShadowImageDecoder {
    @Implementation(minSdk = 35)
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src) {
        return ImageDecoder_nCreateInputStream(new FileInputStream(fd), new byte[16384], src);
    }
}
