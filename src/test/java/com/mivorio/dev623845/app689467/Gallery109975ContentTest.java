/*
 * Robolectric tests for the photo screen Gallery109975_Content, opened at the index in its
 * index_position extra. They check the page's title, caption and theme, and that hidden captions
 * survive recreation through the fragment arguments. They also check that sharing sends a readable
 * content URI whose bytes match the asset, and that the wallpaper item starts an
 * ACTION_ATTACH_DATA chooser. The last test checks how the photo view sizes itself in its page.
 */
package com.mivorio.dev623845.app689467;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class Gallery109975ContentTest {
    private static ActivityController<Gallery109975_Content> open(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery109975_Content.class).putExtra("index_position", position);
        // setup runs create, start and resume and makes the activity visible; idling afterwards
        // lets the pager's fragments attach before tests read their views.
        ActivityController<Gallery109975_Content> controller = Robolectric.buildActivity(Gallery109975_Content.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static View page(Gallery109975_Content activity) {
        // The second get() unwraps the pager adapter's reference to the current page's fragment,
        // whose view holds the title and caption.
        return activity.pagerAdapter.fragments.get(activity.viewPager.getCurrentItem()).get().getView();
    }

    @Test
    public void opensAtTheGivenPhotoWithItsTitleAndCaption() {
        Gallery109975_Content activity = open(1).get();

        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals("Lettuce", ((TextView) page(activity).findViewById(R.id.title)).getText().toString());
        assertEquals("A green photo", ((TextView) page(activity).findViewById(R.id.caption)).getText().toString());
        assertEquals(R.style.DetailOverrides_PinnedNoImage, (int) shadowOf(activity).callGetThemeResId());
    }

    @Test
    public void captionsToggleAndStayToggledAfterRecreation() {
        ActivityController<Gallery109975_Content> controller = open(2);

        // One click on the captions item hides the captions on the current page.
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        assertEquals(View.GONE, page(controller.get()).findViewById(R.id.caption).getVisibility());

        // Recreation rebuilds the activity and its fragments; both views stay GONE only if the
        // flag kept in the fragment's arguments is restored.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        View page = page(controller.get());
        assertEquals(View.GONE, page.findViewById(R.id.title).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.caption).getVisibility());

        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        // This click acts on the page rebuilt by recreation, turning its captions back on.
        assertEquals(View.VISIBLE, page.findViewById(R.id.caption).getVisibility());
    }

    @Test
    public void shareSendsACopyThatOpensAsThePhoto() throws Exception {
        Gallery109975_Content activity = open(0).get();
        shadowOf(activity).clickMenuItem(R.id.share);

        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content URI with a read grant lets the receiving app open the copy; the bytes must
        // equal red.jpg, the photo at index 0.
        assertEquals("content", stream.getScheme());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        assertArrayEquals(TestFiles.asset(activity, "red.jpg"), TestFiles.read(activity.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void wallpaperWithTheGrantStartsTheAttachChooser() {
        // The storage permission is granted before the screen opens, so it is already in place
        // when the wallpaper item is handled.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery109975_Content activity = open(1).get();
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
    }

    @Test
    public void photoFitsInsideBothLimitsAndTheAncestorsCap() {
        FrameLayout root = new FrameLayout(RuntimeEnvironment.getApplication());
        // The photo view is measured inside the real page layout, so its aspect ratio and ancestor
        // cap come from that layout.
        View page = View.inflate(root.getContext(), R.layout.photo_viewer_page, root).findViewById(R.id.photo_page);
        ImageView photo = (ImageView) page.findViewById(R.id.photo);
        ShapeDrawable tall = new ShapeDrawable();
        tall.setIntrinsicWidth(100);
        tall.setIntrinsicHeight(200);
        photo.setImageDrawable(tall);

        int exactly400 = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        root.measure(exactly400, exactly400);
        // Without the page measured, only the 400x400 limits apply: 200x400 keeps 1:2.
        assertEquals(200, photo.getMeasuredWidth());
        assertEquals(400, photo.getMeasuredHeight());

        // The page is now 400 high, and the photo may take 0.8 of it.
        root.measure(exactly400, exactly400);
        // 0.8 of 400 gives 320 high, and keeping 1:2 gives 160 wide.
        assertEquals(160, photo.getMeasuredWidth());
        assertEquals(320, photo.getMeasuredHeight());
    }
}
