/*
 * Checks the parcel creators of the map and location value types, the plus-one creator's binder
 * stub and proxy, and the plus-one click handler. withUnknownFields writes a value, appends two
 * fields with unknown ids (one short form, one length-prefixed), and enlarges the object's size so
 * the reader meets them inside the object. Each creator must skip these and read back the same
 * bytes that bytes produces for the original. Once the size is cut into the last field, the
 * creator must fail with an overread.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.dalvezo.android.host.HostRunner;
import com.google.android.gms.internal.bi;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.plus.PlusOneButton;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** J20: the public calls of the Play services client internals. */
@RunWith(HostRunner.class)
public class PlayServicesTest {

	/** The value's parcel form, with an unknown short field and an unknown long-form field added inside its object. */
	private static Parcel withUnknownFields(Parcelable value) {
		Parcel p = Parcel.obtain();
		value.writeToParcel(p, 0);
		// Field id 999 is written as a short int field.
		ParcelWriter.writeInt(p, 999, 7);
		// beginField returns the position that finishField later patches with the string's length,
		// giving a long-form field.
		int blob = ParcelWriter.beginField(p, 998);
		p.writeString("extra");
		ParcelWriter.finishField(p, blob);
		// The size covers everything after the 8-byte header, so the total data size minus 8 now
		// includes both added fields.
		setObjectSize(p, p.dataSize() - 8);
		return p;
	}

	/** Rewrites the size of the object header written at the start of p. */
	private static void setObjectSize(Parcel p, int size) {
		// The object's size is the header's second int, at byte offset 4.
		p.setDataPosition(4);
		p.writeInt(size);
		// Rewinds so the next read starts at the header.
		p.setDataPosition(0);
	}

	private static byte[] bytes(Parcelable value) {
		Parcel p = Parcel.obtain();
		value.writeToParcel(p, 0);
		// marshall gives the raw bytes, so two values compare byte for byte.
		return p.marshall();
	}

	@Test
	public void creatorsRoundTripSkipUnknownFieldsAndRejectOverread() throws Exception {
		CameraPosition camera = new CameraPosition(1, new LatLng(1, 48.85, 2.35), 90f, 30f, 12.5f);
		// Three-state flags go through BooleanByteConverter, which encodes null as its own byte;
		// the end of the test checks all three states after the round trip.
		GoogleMapOptions options = new GoogleMapOptions(1, BooleanByteConverter.toByte(true),
				BooleanByteConverter.toByte(false), 4, camera, BooleanByteConverter.toByte(null),
				(byte) 1, (byte) 0, (byte) 1, (byte) 0, (byte) 1);
		Parcelable[] values = { camera.a, camera, options, new bi(1, "zone-1", 3, (short) -2, 45.75, 4.85, 250f, 60000L) };
		GoogleMapOptions readOptions = null;
		for (Parcelable value : values) {
			// Each value's public static CREATOR is found by reflection, so one loop covers all
			// four types.
			Parcelable.Creator<?> creator = (Parcelable.Creator<?>) value.getClass().getField("CREATOR").get(null);
			Parcel p = withUnknownFields(value);
			Object back = creator.createFromParcel(p);
			// Re-serialising what was read and matching the original bytes proves the unknown
			// fields were skipped without changing any known one.
			assertArrayEquals(value.getClass().getSimpleName(), bytes(value), bytes((Parcelable) back));
			if (back instanceof GoogleMapOptions) {
				readOptions = (GoogleMapOptions) back;
			}

			// The size now ends 4 bytes before the real end of the data, inside the last field.
			// The creator must report an overread instead of reading past the object.
			setObjectSize(p, p.dataSize() - 12); // 4 bytes short of the last field
			ParcelReadException e = assertThrows(ParcelReadException.class, () -> creator.createFromParcel(p));
			assertTrue(e.getMessage(), e.getMessage().startsWith("Overread"));
		}
		assertEquals(Boolean.TRUE, BooleanByteConverter.toBoolean(readOptions.b()));
		assertEquals(Boolean.FALSE, BooleanByteConverter.toBoolean(readOptions.c()));
		assertNull(BooleanByteConverter.toBoolean(readOptions.d()));
	}

	@Test
	public void plusOneCreatorAnswersInProcessAndAcrossABinder() throws Exception {
		PlusOneViewHelper made = new PlusOneViewHelper();
		List<List<Object>> calls = new ArrayList<>();
		// Records the arguments of each call and returns the same view, so both the arguments and
		// the return value can be checked after crossing the proxy.
		PlusOneCreatorStub stub = new PlusOneCreatorStub() {
			@Override
			public IPlusOneView createButton(IPlusOneView context, int size, int annotation, String url, int requestCode) {
				calls.add(List.of(context, size, annotation, url, requestCode));
				return made;
			}

			@Override
			public IPlusOneView createButtonWithUrl(IPlusOneView context, int size, int annotation, String url, String callbackUrl) {
				calls.add(List.of(context, size, annotation, url, callbackUrl));
				return made;
			}

			@Override
			public IBinder asBinder() {
				return this;
			}
		};
		// Given the stub's own binder, asInterface hands back the stub itself with no proxy.
		assertSame(stub, PlusOneCreatorStub.asInterface(stub));

		// A binder that only forwards transactions, as one from another process does.
		IBinder remote = new Binder() {
			@Override
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
				return stub.onTransact(code, data, reply, flags);
			}
		};
		// The plain Binder offers no local interface, so asInterface must build a proxy that
		// marshals each call through onTransact.
		IPlusOneCreator proxy = PlusOneCreatorStub.asInterface(remote);
		assertNotSame(stub, proxy);
		PlusOneViewHelper caller = new PlusOneViewHelper();
		assertSame(made, proxy.createButton(caller, 2, 1, "http://shop.example/p/1", 7));
		assertSame(made, proxy.createButtonWithUrl(caller, 3, 0, "http://shop.example/p/2", "http://shop.example/cb"));
		// Both methods reach the stub with every argument intact and in call order, the caller
		// view included.
		assertEquals(List.of(List.of(caller, 2, 1, "http://shop.example/p/1", 7),
				List.of(caller, 3, 0, "http://shop.example/p/2", "http://shop.example/cb")), calls);
	}

	@Test
	public void clickStartsTaggedIntentForResultOrHandsItToTheDelegate() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://shop.example/plus"));
		// Outside an Activity no result can be asked for, so nothing starts.
		PlusOneButton outside = new PlusOneButton(RuntimeEnvironment.getApplication());
		PlusOneButton.a(outside).setTag(intent);
		// A handler with no delegate and a non-Activity context starts nothing.
		new PlusOneClickHandler(outside, null).onClick(outside);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PlusOneButton button = new PlusOneButton(activity);
		PlusOneButton.a(button).setTag(intent);

		// Inside an Activity with no delegate, the tagged intent is started for a result with the
		// request code PlusOneButton.b gives for the button.
		new PlusOneClickHandler(button, null).onClick(button);
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertSame(intent, started.intent);
		assertEquals(PlusOneButton.b(button), started.requestCode);

		List<Intent> handed = new ArrayList<>();
		// With a delegate, the intent goes to the delegate and nothing is started.
		new PlusOneClickHandler(button, handed::add).onClick(button);
		assertEquals(List.of(intent), handed);
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}
}
