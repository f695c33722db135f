/*
 * Lets a user pick an avatar image and uploads it. choosePicture shows a dialog with two fixed
 * rows first, then one row for each connected account that has an image. onActivityResult turns a
 * returned image into a bitmap of at most 256 pixels per side. It then crops the bitmap to a
 * centered square, compresses it to JPEG, hands the bytes to appState.uploadBytes with an
 * AvatarCallback, and posts a ChooseAvatarDialogRunnable to the main thread.
 */
package flipboard.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;

import flipboard.app.DrawableIds;
import flipboard.app.LayoutIds;
import flipboard.app.StringIds;
import flipboard.config.Post;
import flipboard.gui.BaseDialog;
import flipboard.gui.CustomTextView;
import flipboard.gui.ToastUtil;
import flipboard.service.Account;
import flipboard.util.AndroidUtil;
import flipboard.util.Logger2;
import flipboard.util.StringFormat;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Base activity for allowing a user to choose an avatar.
 * Offers several options for choosing a source image for the avatar
 */
public abstract class ChooseAvatarActivity extends FlipboardActivity {
    BaseDialog dialog;
    Logger2 logger = Logger2.getLogger("avatar chooser");
    protected String imagePath = null;

    /**
     * Brings up a dialog allowing the user to choose options for an image source for their avatar
     */

    public void choosePicture(View v) {
        List<String> labels = new ArrayList<String>();
        List<Object> icons = new ArrayList<Object>();

        labels.add(getString(StringIds.dV));
        icons.add(DrawableIds.m);

        // Two fixed rows come before the accounts, so pos becomes 2 and marks the index of the
        // first account row.
        labels.add(getString(StringIds.y));
        icons.add(DrawableIds.Y);

        // And now, the connected services
        int pos = labels.size();

        // Each account is looked up by the service id, and the id is converted to a string first.
        List<Post> services = appState.getLoggedInServices();
        // Skip flipboard and accounts without an avatar image
        List<Post> selectedServices = new ArrayList<Post>();
        // Only accounts with a non-null image and a title other than "flipboard" get a row; the
        // image field is what goes into icons for that row.
        for (Post service : services) {
            Account specific = appState.getUser().getAccount(service.id.toString());
            if (specific.image != null && !"flipboard".equalsIgnoreCase(service.getTitle())) {
                selectedServices.add(service);
            }
        }

        // The filtered list replaces the full one, so the row at index pos + i is built from
        // services element i. The click listener relies on this when it receives the list together
        // with pos.
        services = selectedServices;

        for (Post service : services) {
            Account account = appState.getUser().getAccount(service.id.toString());
            labels.add(StringFormat.format("%s (%s)", service.getTitle(), account.name));
            icons.add(account.image);
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        CustomTextView title = (CustomTextView) View.inflate(this, LayoutIds.z, null);
        title.setText(getResources().getString(StringIds.H));
        alert.setCustomTitle((View) title);
        ListAdapter adapter = new AvatarSourceAdapter(this, labels, icons);
        alert.setAdapter(adapter, new AvatarSourceClickListener(this, services, pos));
        showBuilderDialog(alert);
    }

    // Handle a response from an activity launch
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        // Cancelled or failed results are ignored, and nothing is uploaded.
        if (resultCode == RESULT_OK) {
            Bitmap imageBitmap = null;
            if (requestCode == 1) {
                // Photo taking complete
                Bundle extras = data.getExtras();
                // Request code 1 delivers the bitmap itself in the extras under "data". It skips
                // the file decoding and resizing below, so only the square crop is applied to it.
                imageBitmap = (Bitmap) extras.get("data");
            } else if (requestCode == 2) {
                // User selected an image from the image library
                Uri selectedImageUri = data.getData();
                String selectedImagePath;
                selectedImagePath = AndroidUtil.getRealPathFromUri(selectedImageUri, this);

                if (selectedImagePath == null) {
                    ToastUtil.show(this, getString(StringIds.em));
                    return;
                }

                // Resize the image, native methods are your friend!

                BitmapFactory.Options opts = new BitmapFactory.Options();
                // With inJustDecodeBounds set, the decoder returns no bitmap and only fills in
                // outWidth and outHeight.
                opts.inJustDecodeBounds = true;
                imageBitmap = BitmapFactory.decodeFile(selectedImagePath, opts);
                // The sample factor is how many times 256 fits into the shorter side. For a
                // 3000x2000 image that gives min(11, 7) = 7, and the shorter side then decodes to
                // about 285 pixels. Images under 512 pixels on a side are decoded at full size.
                int ssize = Math.min(opts.outWidth / 256, opts.outHeight / 256);
                // Fresh options clear inJustDecodeBounds, so the second decode returns pixels.
                opts = new BitmapFactory.Options();
                if (ssize > 1) {
                    opts.inSampleSize = ssize;
                }

                imageBitmap = BitmapFactory.decodeFile(selectedImagePath, opts);

                if (imageBitmap == null) {
                    ToastUtil.show(this, getString(StringIds.em));
                    return;
                }

                // Only the longer side is scaled to 256, and the aspect ratio is kept. For
                // example, 400x300 becomes 256x192.
                if (imageBitmap.getWidth() > 256 || imageBitmap.getHeight() > 256) {
                    int neww;
                    int newh;
                    if (imageBitmap.getWidth() > imageBitmap.getHeight()) {
                        neww = 256;
                        newh = (int) (256 * ((double) imageBitmap.getHeight() / (double) imageBitmap.getWidth()));
                    } else {
                        newh = 256;
                        neww = (int) (256 * ((double) imageBitmap.getWidth() / (double) imageBitmap.getHeight()));
                    }

                    imageBitmap = Bitmap.createScaledBitmap(imageBitmap, neww, newh, true);
                }
            }

            // Center-crop the image before uploading
            int ssize = Math.min(imageBitmap.getWidth(), imageBitmap.getHeight());
            // The bitmap is cropped on the longer axis only. A 256x192 bitmap gives ssize 192 and
            // xoffset 32, which keeps columns 32 to 223. A square bitmap is left as it is.
            if (imageBitmap.getWidth() > ssize) {
                int xoffset = (imageBitmap.getWidth() - ssize) / 2;
                imageBitmap = Bitmap.createBitmap(imageBitmap, xoffset, 0, ssize, ssize);
            } else if (imageBitmap.getHeight() > ssize) {
                int yoffset = (imageBitmap.getHeight() - ssize) / 2;
                imageBitmap = Bitmap.createBitmap(imageBitmap, 0, yoffset, ssize, ssize);
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality 100 is the highest JPEG setting, so compression here costs as little detail
            // as the format allows.
            imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] bytes = baos.toByteArray();
            // The bitmap is recycled only after its bytes have been copied into the array, which
            // is all the upload needs.
            imageBitmap.recycle();

            AvatarCallback upload = new AvatarCallback(this);
            appState.uploadBytes(bytes, "image/jpeg", bytes.length, upload);

            appState.runOnMainThread(new ChooseAvatarDialogRunnable(this));
        }
    }

}
