/*
 * Takes a driver who is not yet approved through the approval form. Validation toasts come first
 * for a short plate, for a missing third photo and for an unset truck type. A valid submit then
 * sets status "0" both on the backend and in the local profile. Once the backend marks the driver
 * reviewed, a screen opened with state "2" shows the saved fields read-only and loads all three
 * photos. It previews one photo and refuses to submit again.
 */
package cn.com.syvovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import cn.com.syvovik.ac.ApproveInfoActivity;
import cn.com.syvovik.util.MyUtil;

/** Job 23: driver approval with three photos, then the platform's review shows. */
public class ApproveTest extends AppTest {
	/**
	 * The three photo slots, in the order the loop fills them; the test checks that the third one
	 * is required.
	 */
	static final int[] PICS = { R.id.iv_approveDrive, R.id.iv_approveLicPic, R.id.iv_approveLicImg };

	static ApproveInfoActivity approve(String state) {
		// The stateCode extra gives the approval state the screen opens in: "3" for a fresh
		// submission, "2" after review.
		return open(ApproveInfoActivity.class, new Intent(app(), ApproveInfoActivity.class).putExtra("stateCode", state));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void submitThenReviewShows() {
		login(NEW_DRIVER);
		ApproveInfoActivity a = approve("3");
		// Waits until the dialog shown while the screen loads has closed before typing into the
		// form.
		idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		type(a, R.id.et_approveName, "李师傅");
		type(a, R.id.et_truckNumber, "B6789");
		type(a, R.id.et_approveLengthChange, "9.6");
		type(a, R.id.et_approveWeight, "18");
		click(a, R.id.btn_approveSure);
		// "B6789" has five characters, one short of the six the toast asks for. The dialog staying
		// hidden shows that nothing was sent.
		toastIs("请输入6位车牌号");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		type(a, R.id.et_truckNumber, "B67890");
		// Encodes an 8x8 PNG so that every pick of the registered content URI yields image bytes
		// that decode.
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri photo = Uri.parse("content://media/external/images/media/1");
		shadowOf(a.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png.toByteArray()));
		for (int pic : PICS) {
			// Just before the third pick, a submit must fail for the missing licence photo, so two
			// photos alone are not accepted.
			if (pic == PICS[2]) {
				click(a, R.id.btn_approveSure);
				toastIs("请上传驾驶证照片");
				assertFalse(ShadowDialog.getLatestDialog().isShowing());
			}
			click(a, pic);
			// Chooses the album option in the source dialog. That must start an ACTION_PICK
			// request, which is answered with the registered URI.
			ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialogNative).performClick();
			IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
			assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
			shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(photo));
		}
		click(a, R.id.btn_approveSure);
		toastIs("认证信息不完整");
		click(a, R.id.tv_approveType);
		GridView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gv_truckType);
		// Position 2 in the truck-type grid fills the last missing field; it later reads back as
		// "厢式货车".
		types.performItemClick(null, 2, 2);
		click(a, R.id.btn_approveSure);
		toastIs("资料已提交，请耐心等待...");
		assertTrue(a.isFinishing());
		assertEquals("0", Backend.driverStatus(NEW_DRIVER));
		assertEquals("0", MyUtil.getSharedPersonalInfo(a).getStatus_code());

		Backend.reviewDriver(NEW_DRIVER, "2");
		ApproveInfoActivity b = approve("2");
		// The reviewed screen fetches the stored details asynchronously, so the name is polled
		// before the other fields are asserted.
		idleUntil(() -> text(b, R.id.et_approveName).equals("李师傅"));
		assertEquals("京", text(b, R.id.tv_truckProvince));
		assertEquals("B67890", text(b, R.id.et_truckNumber));
		assertEquals("厢式货车", text(b, R.id.tv_approveType));
		assertFalse(b.findViewById(R.id.et_approveName).isEnabled());
		// Each photo loads separately, so the test waits on each slot's drawable in turn.
		for (int pic : PICS) {
			idleUntil(() -> ((ImageView) b.findViewById(pic)).getDrawable() != null);
		}
		// Tapping a loaded photo opens a popup, and its image view must hold a drawable.
		click(b, PICS[0]);
		View shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertNotNull(((ImageView) shown.findViewById(R.id.div_main)).getDrawable());
		click(b, R.id.btn_approveSure);
		toastIs("资料已审核通过，无需再次提交");
	}
}
