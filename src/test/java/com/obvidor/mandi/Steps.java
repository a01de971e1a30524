package com.obvidor.mandi;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import com.obvidor.mandi.ui.Splash;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: what a person does on the screens, and what they see.
 */
public final class Steps {

    private Steps() {
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The message of the newest SweetAlert dialog, or null. */
    public static String alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof SweetAlertDialog ? ((SweetAlertDialog) dialog).getContentText() : null;
    }

    /** Chooses an entry of the newest list dialog: 0 camera, 1 gallery, 2 cancel. */
    public static void choose(int item) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, item, item);
        idle();
    }

    /** Picks the file from the gallery that the activity (or its fragment) asked for. */
    public static void pickFromGallery(Activity activity, File file) {
        choose(1);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Opens the activity that the screen started last (as Android would), and returns it. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Answers to the photo permissions (storage, storage, camera) with the camera refused. */
    public static final int[] CAMERA_REFUSED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED,
            PackageManager.PERMISSION_DENIED};

    /**
     * Takes a photo with the camera that the screen (or its fragment) started, while Android puts
     * the screen back from its saved state, as after a rotation; returns the new screen.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T recreateForCamera(T activity) throws IOException {
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        shadowOf(activity.getContentResolver()).registerInputStream(output, new FileInputStream(photo()));
        Bundle state = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(activity, state);
        T recreated = (T) Robolectric.buildActivity(activity.getClass(), activity.getIntent()).setup(state).get();
        shadowOf(recreated).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        idle();
        return recreated;
    }

    public static void grantPhotoPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** Starts the app from Splash and opens the screen it goes to. */
    public static <T extends Activity> T start(Class<T> type) throws InterruptedException {
        final Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Backend.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return next(splash, type);
    }

    /**
     * Holds every AsyncTask back in the returned list, so a test can see the screen while a photo
     * upload is still running; runHeld runs one of them.
     */
    public static List<Runnable> holdBackgroundWork() {
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return held;
    }

    public static void runHeld(List<Runnable> held) {
        held.remove(0).run();
        idle();
    }

    /** A small image file (48 by 48), as a camera or gallery would give. */
    public static File photo() throws IOException {
        File file = File.createTempFile("photo", ".png");
        Files.copy(new File("src/main/res/drawable/bank_logo.png").toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return file;
    }
}
