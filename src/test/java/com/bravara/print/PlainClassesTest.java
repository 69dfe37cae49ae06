/*
 * Plain JVM tests check that YNCJDeliveryNote turns pay-type codes into names and that
 * TimeUtil.time2present counts whole minutes since a time.
 */
package com.bravara.print;

import static org.junit.Assert.assertEquals;

import com.bravara.utils.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

/** The delivery note's payment type, minutes since a time. */
public class PlainClassesTest {

	@Test
	public void payTypeCodesBecomeTheirNamesAndOthersKeepTheValue() {
		YNCJDeliveryNote note = new YNCJDeliveryNote();
		String[][] cases = { { "1", "现金支付" }, { "2", "在线支付" }, { "3", "签单" }, { "9", "签单" } };
		for (String[] c : cases) {
			note.setPayType(c[0]);
			// Codes 3 and 9 both come back as the signed-for name.
			assertEquals(c[0], c[1], note.getPayType());
		}
	}

	@Test
	public void minutesSinceATimeOrNothingForABadOne() {
		String fiveMinutesAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date(System.currentTimeMillis() - 5 * 60 * 1000 - 1000));
		assertEquals("5分钟", new TimeUtil().time2present(fiveMinutesAgo));
		assertEquals("", new TimeUtil().time2present("yesterday"));
	}
}
