/*
 * Builds AspectRatioImageView from attribute sets and measures it around a 200x100 bitmap,
 * checking which side each flag derives, the cap from the nearest ancestor with the named id, and
 * the uncapped size when that ancestor is missing.
 */
package com.mivorio.dev623845.app691618;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AspectRatioImageViewTest {
    /** A view showing a 200x100 image, measured in the given specs; gives its measured width and height. */
    private static int[] measure(AspectRatioImageView view, int widthSpec, int heightSpec) {
        view.setImageDrawable(new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(),
                Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        view.measure(widthSpec, heightSpec);
        return new int[] {view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    private static AspectRatioImageView view(String flags) {
        // Each view names @id/recycler as its capping ancestor at width ratio 0.5; only the flags
        // differ.
        return new AspectRatioImageView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.aspectAdjust, flags)
                        .addAttribute(R.attr.aspectRatioParent, "@id/recycler")
                        .addAttribute(R.attr.aspectWidthRatio, "0.5").build());
    }

    private static int exactly(int size) {
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
    }

    @Test
    public void eachFlagDerivesItsSideFromTheImage() {
        // AT_MOST 1000 leaves the derived side free to follow the image's 2:1 ratio.
        int atMost = MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST);
        // Width 300 gives height 300 / 2 = 150; height 80 gives width 80 * 2 = 160.
        assertEquals(150, measure(view("heightFromWidth"), exactly(300), atMost)[1]);
        assertEquals(160, measure(view("widthFromHeight"), atMost, exactly(80))[0]);
        // With both flags and both sides exact, the width holds and the height follows it: 400 / 2
        // = 200, not the spec's 300.
        int[] both = measure(view("heightFromWidth|widthFromHeight"), exactly(400), exactly(300));
        assertEquals(400, both[0]);
        assertEquals(200, both[1]);
    }

    @Test
    public void theNearestAncestorWithTheIdCapsTheSize() {
        FrameLayout ancestor = new FrameLayout(RuntimeEnvironment.getApplication());
        ancestor.setId(R.id.recycler);
        ancestor.setLayoutParams(new ViewGroup.LayoutParams(600, 400));
        AspectRatioImageView view = view("heightFromWidth");
        view.setPadding(10, 10, 10, 10);
        // The view must sit inside the ancestor before measuring, since the cap is found by
        // walking up its parents.
        ancestor.addView(view);
        // Width 600 at ratio 0.5 less 20 padding caps the image at 280 wide: 140 high, plus padding.
        assertEquals(160, measure(view, exactly(600), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST))[1]);
    }

    @Test
    public void withNoAncestorOfTheIdInAWindowTheSizeIsNotCapped() {
        // The walk up passes the window's root, whose parent is no view.
        AspectRatioImageView view = view("heightFromWidth");
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(view);
        // The expected height matches the uncapped first case: 300 wide gives 150.
        assertEquals(150, measure(view, exactly(300), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST))[1]);
    }
}
