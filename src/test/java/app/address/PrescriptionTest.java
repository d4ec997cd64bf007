/*
 * Robolectric tests that drive the main screen's Upload tab against the testing backend. They
 * check that camera and gallery images are stored in the ImagesUriDao table and listed with a
 * total, that uploads send them with their remarks, that the list is capped at five, and that old
 * prescriptions page in and can be added again. The nested Gallery provider, registered under
 * authority test.gallery, serves PNG files from the cache dir, so picker results have real bytes
 * and a _data path. Each test starts the backend in setUp and reaches the tab through
 * openUploadTab. Helpers idle the main looper after each action, so posted UI work finishes before
 * assertions.
 */
package app.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.prefs.PrefsHelper;

import com.evritia.consumerapp.R;
import com.evritia.consumerapp.db.ImageUri;
import com.evritia.consumerapp.db.ImagesUriDao;
import com.evritia.consumerapp.ui.activities.NavigationActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import testing.Backend;

import static testing.Backend.PNG;
import static testing.Backend.placeOrder;
import static testing.Backend.prescription;
import static testing.Views.row;
import static testing.Views.shows;
import static testing.Views.shownFragment;
import static testing.Views.text;

/** The Upload tab (camera, gallery, upload), the old prescriptions reached from it, and the image preview. */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionTest {
    /**
     * Controller built by openUploadTab; kept so tests and answer can pause and resume the
     * activity.
     */
    ActivityController<NavigationActivity> nav;
    /**
     * Set anew by each openUploadTab call; frame, answer and the shadow lookups all read it.
     */
    NavigationActivity activity;

    /** The gallery's documents: content://test.gallery/NAME is the file NAME in the app's cache dir. */
    public static class Gallery extends ContentProvider {
        static File file(Uri uri) {
            return new File(RuntimeEnvironment.getApplication().getCacheDir(), uri.getLastPathSegment());
        }

        @Override public boolean onCreate() { return true; }
        /**
         * Projection, selection and sort are ignored: the cursor always has one row with one
         * "_data" column holding the file path, which the app is expected to store as the image's
         * real path.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_data"});
            cursor.addRow(new Object[] {file(uri).getPath()});
            return cursor;
        }
        /**
         * Read-only open; it throws FileNotFoundException for any name galleryImage has not
         * written.
         */
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
        }
        /**
         * Every URI reports image/png whatever the file holds.
         */
        @Override public String getType(Uri uri) { return "image/png"; }
        /**
         * Insert, delete and update change nothing; the provider only serves reads.
         */
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Runs before every test, so each one registers Gallery under test.gallery again and calls
     * Backend.start.
     */
    @Before
    public void setUp() throws Exception {
        Backend.start();
        Robolectric.setupContentProvider(Gallery.class, "test.gallery");
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void cameraAndGalleryImagesAreStoredAndListedWithTheTotalAndOneCanBeRemoved() throws Exception {
        UploadFragment upload = openUploadTab();
        click(upload, R.id.camera);                                   // first use: the app asks for the camera
        // The request is kept so its requestCode and permissions can be echoed back in the result.
        ShadowActivity.PermissionsRequest ask = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, ask.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The grant is recorded in the shadow application first, so later permission checks pass.
        // The callback then delivers the answer the system dialog would give.
        activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        // After the grant, the app is expected to start the image capture intent without a second
        // tap.
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertTrue(shows(activity, "Permission Granted"));
        // The app chooses where the photo goes; the test reads that output URI back from the
        // intent.
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(photo.getPath()).toPath(), PNG);         // what the camera app writes
        // The capture result carries no data intent, so the app can only find the photo through
        // the output URI it chose.
        answer(capture, null);

        // Gallery starts a chooser that wraps an ACTION_OPEN_DOCUMENT intent allowing several
        // selections.
        Intent chooser = openGallery(upload);
        Intent open = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.getAction());
        assertTrue(open.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        Uri picked = galleryImage("scan.png");
        // A single pick arrives as the result's data URI, not as ClipData.
        answer(chooser, new Intent().setData(picked));

        // Rows come back in insertion order: camera photo first, then gallery image. imagePath
        // holds the URI string and realPath the file path; for the gallery image that path comes
        // from the provider's _data column.
        List<ImageUri> rows = dao().loadAll();
        assertEquals(2, rows.size());
        assertEquals(photo.toString(), rows.get(0).getImagePath());
        assertEquals(photo.getPath(), rows.get(0).getRealPath());
        assertEquals(picked.toString(), rows.get(1).getImagePath());
        assertEquals(Gallery.file(picked).getPath(), rows.get(1).getRealPath());
        // Exactly one persisted URI permission is expected, for the picked document; the camera
        // file needs none.
        assertEquals(1, activity.getContentResolver().getPersistedUriPermissions().size());
        assertEquals(2, list(upload).getAdapter().getItemCount());
        assertEquals("Total Prescriptions : 2", text(upload, R.id.total));
        assertEquals(View.VISIBLE, upload.getView().findViewById(R.id.upload).getVisibility());
        View tip = upload.getView().findViewById(R.id.linpres);                // folded once images are listed
        assertEquals(View.GONE, tip.getVisibility());
        // dropdown unfolds the tip and liftup folds it again.
        click(upload, R.id.dropdown);
        assertEquals(View.VISIBLE, tip.getVisibility());
        click(upload, R.id.liftup);
        assertEquals(View.GONE, tip.getVisibility());

        // Removing row 0, the camera photo, leaves the gallery image as the only row in the table,
        // the adapter and the total.
        row(list(upload), 0).findViewById(R.id.remove).performClick();
        assertEquals(picked.toString(), dao().loadAll().get(0).getImagePath());
        assertEquals(1, dao().count());
        assertEquals(1, list(upload).getAdapter().getItemCount());
        assertEquals("Total Prescriptions : 1", text(upload, R.id.total));
    }

    @Test
    public void uploadAllSendsEachImageWithItsRemarkThenClearsThemAndOpensTheCart() throws Exception {
        UploadFragment upload = openUploadTab();
        // With CAMERA granted up front, takePhoto's tap starts the capture intent directly, with
        // no permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        takePhoto(upload);
        takePhoto(upload);
        ((EditText) row(list(upload), 0).findViewById(R.id.remarks)).setText("Page one");
        ((EditText) row(list(upload), 1).findViewById(R.id.remarks)).setText("Page two");

        click(upload, R.id.upload);
        // The upload runs asynchronously; success is shown by the order summary replacing the tab.
        Backend.waitFor(() -> frame() instanceof OrderSummaryFragment);
        // After a successful upload the local table is empty.
        assertEquals(0, dao().count());
        // The cart is read back from the server as the customer. The last path segment of each
        // prescription_url names a file in the backend's uploads dir, and a non-empty file proves
        // the bytes were sent.
        JSONArray cart = Backend.postAsCustomer("get_shortage_url").getJSONArray("data");
        assertEquals(2, cart.length());
        // Remarks are compared as a set because the order of cart entries is not asserted.
        Set<String> remarks = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            remarks.add(cart.getJSONObject(i).getString("remarks"));
            String url = cart.getJSONObject(i).getString("prescription_url");
            assertTrue(url, new File(Backend.STATE.toFile(), "uploads/" + Uri.parse(url).getLastPathSegment()).length() > 0);
        }
        assertEquals(Set.of("Page one", "Page two"), remarks);
    }

    @Test
    public void oldPrescriptionsPageOnScrollShowAnOrdersImagesAndTheSelectedOnesJoinTheUploadList() throws Exception {
        // The customer is logged in before the orders are placed, so they belong to that customer.
        // openUploadTab only logs in when the Loggedin preference is false.
        Backend.logInNewCustomer();
        for (int i = 1; i <= 12; i++) placeOrder(prescription("Rx " + i));
        placeOrder(prescription("Newest A"), prescription("Newest B"));   // 13 orders: one page of 12, then 1
        UploadFragment upload = openUploadTab();

        click(upload, R.id.oldpres);
        OldPrescriptionFragment old = (OldPrescriptionFragment) frame();
        // The first page holds 12 orders. Row 0 is the newest order, which has two prescriptions.
        Backend.waitFor(() -> old.getPrescriptions().size() == 12);
        assertEquals("Prescriptions: 2", text(row(list(old), 0), R.id.count));
        // Scrolling far past the end asks for the next page, which adds the 13th order.
        list(old).smoothScrollBy(0, 100000);                          // the user scrolls to the end
        Backend.waitFor(() -> old.getPrescriptions().size() == 13);
        assertEquals(13, list(old).getAdapter().getItemCount());
        // The list is scrolled back to the top so row 0 is laid out again before it is clicked.
        list(old).scrollToPosition(0);

        row(list(old), 0).findViewById(R.id.card).performClick();     // the newest order
        // Idling runs the fragment transaction posted by the click, so frame() returns the new
        // fragment.
        ShadowLooper.idleMainLooper();
        PrescriptionListFragment images = (PrescriptionListFragment) frame();
        Backend.waitFor(() -> images.adapter.getItemCount() == 2);
        // Item 1 of the newest order carries the name given to the second prescription(...) call
        // as its image path.
        assertEquals("Newest B", images.getPrescriptions().get(1).getImagePath());

        row(images.recyclerView, 1).findViewById(R.id.old_pres).performClick();   // a tap previews that order's images
        ShadowLooper.idleMainLooper();
        assertEquals(2, ((ViewPager) frame().getView().findViewById(R.id.pager)).getAdapter().getCount());
        // bak pops the preview and returns to the same PrescriptionListFragment instance.
        frame().getView().findViewById(R.id.bak).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(images, frame());

        // A long press enters selection and reveals the select button.
        row(images.recyclerView, 1).findViewById(R.id.old_pres).performLongClick();
        View select = images.getView().findViewById(R.id.select);
        assertEquals(View.VISIBLE, select.getVisibility());
        // Confirming the selection returns to UploadFragment and stores one row. Its localUrl is
        // the item's patientName and its sid is the item's doctorName, as the assertions read
        // them.
        select.performClick();
        ShadowLooper.idleMainLooper();
        UploadFragment back = (UploadFragment) frame();
        List<ImageUri> rows = dao().loadAll();
        assertEquals(1, rows.size());
        assertEquals(images.getPrescriptions().get(1).getPatientName(), rows.get(0).getLocalUrl());
        assertEquals(images.getPrescriptions().get(1).getDoctorName(), rows.get(0).getSid());
        assertEquals("Total Prescriptions : 1", text(back, R.id.total));
        ImageView thumbnail = row(list(back), 0).findViewById(R.id.prescription_img);
        // The thumbnail loads asynchronously, so the test waits for a drawable instead of
        // asserting at once.
        Backend.waitFor(() -> thumbnail.getDrawable() != null);

        click(back, R.id.upload);                                     // sent again by its order item, no image
        Backend.waitFor(() -> frame() instanceof OrderSummaryFragment);
        JSONObject again = Backend.postAsCustomer("get_shortage_url").getJSONArray("data").getJSONObject(0);
        // The order item's URL is sent back unchanged as prescription_url.
        assertEquals(rows.get(0).getLocalUrl(), again.getString("prescription_url"));
    }

    @Test
    public void tappingAnImageOpensAPreviewOfTheListAndBackClosesIt() throws Exception {
        UploadFragment upload = openUploadTab();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        takePhoto(upload);
        takePhoto(upload);

        // Tapping the second image opens the preview on page 1 of the two.
        row(list(upload), 1).findViewById(R.id.prescription_img).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(frame() instanceof ImagePreviewFragment);
        ViewPager pager = frame().getView().findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The last attached child of the pager is read as the current page's view.
        ImageView photo = pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.img);
        Backend.waitFor(() -> photo.getDrawable() != null);           // the camera photo is shown
        // The action bar is hidden while the preview is shown and comes back after bak.
        assertTrue(!activity.getSupportActionBar().isShowing());
        nav.pause();                                                  // the app goes to the background and back
        nav.resume();
        ShadowLooper.idleMainLooper();
        // The pager still has both pages after the pause and resume.
        assertEquals(2, pager.getAdapter().getCount());

        frame().getView().findViewById(R.id.bak).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(upload, frame());
        assertTrue(activity.getSupportActionBar().isShowing());
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void theListHoldsAtMostFiveImages() throws Exception {
        UploadFragment upload = openUploadTab();
        Intent chooser = openGallery(upload);
        // Six picks arrive as ClipData: the first is a raw URI item with an empty label, then five
        // more items are added.
        ClipData six = ClipData.newRawUri("", galleryImage("p0.png"));
        for (int i = 1; i < 6; i++) six.addItem(new ClipData.Item(galleryImage("p" + i + ".png")));
        Intent picks = new Intent();
        picks.setClipData(six);
        answer(chooser, picks);
        // Only five are kept, and a message names the limit.
        assertEquals(5, dao().count());
        assertEquals("Total Prescriptions : 5", text(upload, R.id.total));
        assertTrue(shows(activity, "You can upload only 5 Images"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        while (shadowOf(activity).getNextStartedActivityForResult() != null) continue;
        // With five images, both Gallery and Camera show a dialog instead of starting an activity.
        // The dialog text is "images" in lower case, unlike the message shown after the pick.
        for (int button : new int[] {R.id.gallery, R.id.camera}) {
            click(upload, button);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("You can upload only 5 images", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.dismiss();
            assertNull(shadowOf(activity).getNextStartedActivityForResult());
        }
    }

    @Test
    public void aRefusedUploadKeepsTheImageAndShowsRetry() throws Exception {
        Backend.logInNewCustomer();
        ImageUri unknown = new ImageUri();                            // an old prescription the server does not know
        // An order-item id the server is expected to reject, with a URL on localhost and no
        // retries used.
        unknown.setSid("999999");
        unknown.setLocalUrl("http://localhost/none.jpg");
        unknown.setRetryCount(0);
        dao().insert(unknown);
        UploadFragment upload = openUploadTab();
        View retry = upload.getView().findViewById(R.id.retry);
        // Retry stays hidden until an upload has been tried.
        assertEquals(View.GONE, retry.getVisibility());

        click(upload, R.id.upload);
        // Once the server refuses, the upload button is hidden but its text is back to "Upload".
        // Retry is enabled, the row stays in the table and the cart stays empty.
        Backend.waitFor(() -> retry.getVisibility() == View.VISIBLE);
        TextView send = upload.getView().findViewById(R.id.upload);
        assertEquals(View.GONE, send.getVisibility());
        assertEquals("Upload", send.getText().toString());
        assertTrue(retry.isEnabled());
        assertTrue(shows(activity, "Please Try Again Later"));
        assertEquals(1, dao().count());
        assertEquals(0, Backend.postAsCustomer("get_shortage_url").getJSONArray("data").length());
    }

    @Test
    public void aPickedImageWithoutAFilePathIsNotAddedAndTheUserIsTold() throws Exception {
        UploadFragment upload = openUploadTab();
        Intent chooser = openGallery(upload);
        // A document URI from another authority; only test.gallery has a provider here, so no file
        // path can be resolved for it.
        answer(chooser, new Intent().setData(Uri.parse("content://com.android.externalstorage.documents/document/1234-5678%3ADCIM%2Fscan.jpg")));
        assertEquals(0, dao().count());
        assertTrue(shows(activity, "The selected image could not be added"));
    }

    @Test
    public void anImageThatCannotBeSentShowsRetryInsteadOfStayingOnUploading() throws Exception {
        Backend.logInNewCustomer();
        ImageUri noFile = new ImageUri();                             // an old prescription without its order item
        // An empty sid together with a URL, so the row has no order item to send.
        noFile.setSid("");
        noFile.setLocalUrl("http://localhost/none.jpg");
        noFile.setRetryCount(0);
        dao().insert(noFile);
        UploadFragment upload = openUploadTab();
        View retry = upload.getView().findViewById(R.id.retry);

        click(upload, R.id.upload);
        // The tab must reach the retry state instead of staying on uploading, with the button text
        // back to "Upload".
        Backend.waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertTrue(retry.isEnabled());
        assertEquals("Upload", text(upload, R.id.upload));
        assertTrue(shows(activity, "Please Try Again Later"));
        assertEquals(1, dao().count());
    }

    @Test
    public void oldPrescriptionsStopLoadingWhenTheServerCannotBeReached() throws Exception {
        UploadFragment upload = openUploadTab();
        // The backend stops only after the tab is open, so only the old-prescriptions request
        // fails. finally restarts it even when an assertion fails.
        Backend.stop();
        try {
            click(upload, R.id.oldpres);
            OldPrescriptionFragment old = (OldPrescriptionFragment) frame();
            // When loading fails, the spinner is hidden and the empty layout is shown.
            Backend.waitFor(() -> old.getProgressBar().getVisibility() == View.GONE);
            assertEquals(View.VISIBLE, old.getEmptyLayout().getVisibility());
        } finally {
            Backend.start();
        }
    }

    // ---------------------------------------------------------------- helpers

    /** Opens the main screen (logged in beforehand, unless the test did) and its Upload tab of the bottom navigation. */
    UploadFragment openUploadTab() throws Exception {
        // Tests that logged a customer in themselves keep that customer; the rest get a new one.
        if (!new PrefsHelper().getBoolean(RuntimeEnvironment.getApplication(), "Loggedin", false)) {
            Backend.logInNewCustomer();
        }
        // setup() takes the activity through create, start and resume, so its views exist before
        // the click.
        nav = Robolectric.buildActivity(NavigationActivity.class).setup();
        activity = nav.get();
        activity.findViewById(R.id.upload).performClick();
        // Idling commits the tab switch before frame() reads the shown fragment.
        ShadowLooper.idleMainLooper();
        return (UploadFragment) frame();
    }

    Fragment frame() {
        return shownFragment(activity);
    }

    ImagesUriDao dao() {
        // Reads the same table the app writes, through the backend's database.
        return Backend.database().getImagesUriDao();
    }

    static void click(Fragment fragment, int id) {
        fragment.getView().findViewById(id).performClick();
        // Idling after each click lets handlers and transactions the click posted run before the
        // caller asserts.
        ShadowLooper.idleMainLooper();
    }

    static RecyclerView list(Fragment fragment) {
        // UploadFragment's list is horizontalrecsecond; any other fragment gets the old_pres id.
        // PrescriptionListFragment's list is therefore read through its recyclerView field
        // instead.
        return fragment.getView().findViewById(fragment instanceof UploadFragment ? R.id.horizontalrecsecond : R.id.old_pres);
    }

    /**
     * Both storage permissions are granted, so tapping Gallery goes straight to the chooser.
     */
    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Grants storage, taps Gallery and returns the chooser it starts. */
    Intent openGallery(UploadFragment upload) {
        grantStorage();
        click(upload, R.id.gallery);
        // Throws NullPointerException if the tap started no activity.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    static Uri galleryImage(String name) throws Exception {
        Uri uri = Uri.parse("content://test.gallery/" + name);
        // The file lands where Gallery.file will look for this URI.
        Files.write(Gallery.file(uri).toPath(), PNG);
        return uri;
    }

    /** The picker or camera answers while the app waits in the background. */
    void answer(Intent request, Intent data) {
        // Pausing before the result and resuming after it gives the activity the lifecycle a real
        // external activity causes. The result is always RESULT_OK.
        nav.pause();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
        nav.resume();
        // Lets the work posted on resume and on the result run before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    /**
     * CAMERA must already be granted; otherwise the tap only requests the permission and no
     * capture intent is started.
     */
    void takePhoto(UploadFragment upload) throws Exception {
        click(upload, R.id.camera);
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        // PNG bytes are written to the output URI's path before the result is delivered.
        Files.write(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), PNG);
        answer(capture, null);
    }
}
