/*
 * Checks helpers much of the app depends on: DeviceIDUtil's chain of sources for the device id,
 * SecureRSA's encryption of that id, NumberUtil's rounding and page counts, and DateUtil's parsing
 * and formatting. The device id test changes the settings, Wi-Fi and telephony shadows one step at
 * a time, emptying each source before the next fallback can show.
 */
package com.cyrevia.horserace.util.common;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.cyrevia.horserace.Cyrevia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The device id every request carries, and the numbers layouts and paging rest on. */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {

	@Test
	public void deviceIdFallsFromSharedAndroidIdToMacImeiSimThenAKeptUuid() {
		Context context = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c10b7d4e681");
		// A distinct ANDROID_ID is returned unchanged.
		assertEquals("3f2a9c10b7d4e681", DeviceIDUtil.getDiviceId(context));

		// The ANDROID_ID that many devices share identifies none of them.
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("a4:5e:60:d1:22:3b");
		shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		// With that ANDROID_ID refused, the Wi-Fi MAC address is used next.
		assertEquals("a4:5e:60:d1:22:3b", DeviceIDUtil.getDiviceId(context));

		shadowOf(wifi).setMacAddress(null);
		TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setDeviceId("861234567890123");
		// With the MAC cleared the IMEI is taken, and below, with that cleared too, the SIM serial
		// number.
		assertEquals("861234567890123", DeviceIDUtil.getDiviceId(context));

		shadowOf(phone).setDeviceId(null);
		shadowOf(phone).setSimSerialNumber("89860012345678901234");
		assertEquals("89860012345678901234", DeviceIDUtil.getDiviceId(context));

		shadowOf(phone).setSimSerialNumber(null);
		String uuid = DeviceIDUtil.getDiviceId(context);
		// With every source empty a random UUID is made; fromString throws and fails the test if
		// the text is not one, and the next two lines show it is kept under "uuid" and given back
		// on later calls.
		UUID.fromString(uuid);
		assertEquals(uuid, DeviceIDUtil.getDiviceId(context));
		assertEquals(uuid, Cyrevia.sPreferences.getString("uuid", ""));
	}

	@Test
	public void deviceIdIsEncryptedToAFreshRsaBlockOfTheAppKeyEachTime() {
		String plain = "3f2a9c10b7d4e681";
		byte[] first = Base64.decode(SecureRSA.rsaEncrypt(plain));
		byte[] second = Base64.decode(SecureRSA.rsaEncrypt(plain));
		// RSA output is as long as the modulus, 128 bytes here.
		assertEquals(128, first.length); // the 1024-bit modulus
		assertEquals(128, second.length);
		// PKCS1 padding is random: the same id never gives the same text twice.
		assertFalse(Arrays.equals(first, second));
		assertFalse(new String(first).contains(plain));
		BigInteger modulus = new BigInteger(1, Base64.decode(Cyrevia.RSA_MODULUS));
		// Read as an unsigned number, the signum 1 making the bytes positive, a valid block lies
		// below the modulus.
		assertTrue(new BigInteger(1, first).compareTo(modulus) < 0);
	}

	@Test
	public void sizesRoundHalfUpAndPagesCountPartialPages() {
		assertEquals(138, NumberUtil.getIntFromFloatRoundHalfUp(137.5f));
		// 136.5 gives 137, not 136, so halves round up rather than to even.
		assertEquals(137, NumberUtil.getIntFromFloatRoundHalfUp(136.5f));
		assertEquals(137, NumberUtil.getIntFromFloatRoundHalfUp(137.49f));
		assertEquals(2, NumberUtil.getPageCount(20, 40));
		// Pages of 20: 40 posts fill 2 pages, 41 need a third for the one left over, and 0 give
		// none.
		assertEquals(3, NumberUtil.getPageCount(20, 41));
		assertEquals(0, NumberUtil.getPageCount(20, 0));
	}

	@Test
	public void aTimeMarkedZIsReadAsUtcOnAPhoneInChinasZone() {
		// Z marks UTC, so the expected value is that instant in ms since the epoch; reading the
		// time as local time in a UTC+8 zone would give a value 28,800,000 ms (eight hours) lower.
		assertEquals(1398931200000L, DateUtil.getDateFromTZstr("2014-05-01T08:00:00Z").getTime());
	}

	@Test
	public void datesFormattedOnSeveralThreadsAtOnceEachGetTheirOwnText() throws Exception {
		// As the lists' answers are parsed, each on its own thread: a past year shows in full.
		ExecutorService threads = Executors.newFixedThreadPool(6);
		List<Future<String>> wrong = new ArrayList<Future<String>>();
		for (int t = 1; t <= 6; t++) {
			// Each t makes a different year, month, day and time, and the expected text is the
			// same string with a space for the T and without the ":00" seconds, so text from a
			// formatter shared between threads would show up as another thread's date.
			final String date = "201" + t + "-0" + t + "-1" + t + "T0" + t + ":2" + t;
			wrong.add(threads.submit(() -> {
				// 3000 rounds per thread give the threads many chances to overlap.
				for (int i = 0; i < 3000; i++) {
					String text = DateUtil.getFullOrShortDate(date + ":00");
					if (!text.equals(date.replace('T', ' '))) {
						// Returns the first wrong text together with its input so the failure
						// shows both.
						return text + " for " + date;
					}
				}
				return null;
			}));
		}
		for (Future<String> result : wrong) {
			// get waits for each task and rethrows anything it threw, so an exception also fails
			// the test.
			assertNull(result.get());
		}
		threads.shutdown();
	}
}
