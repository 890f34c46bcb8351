/*
 * Checks that an AudioItem made from an empty parcel survives a round trip through writeParcelable
 * and readParcelable as a distinct object.
 */
package com.mivorio.dev637672.app811420;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioItemTest {
    @Test
    public void comesBackFromAParcelAsANewItem() {
        // A fresh, empty parcel is enough to create the item.
        AudioItem item = AudioItem.CREATOR.createFromParcel(Parcel.obtain());
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(item, 0);
        // The read position must be rewound to 0 before reading back what was just written.
        parcel.setDataPosition(0);
        AudioItem back = parcel.readParcelable(AudioItem.class.getClassLoader());
        assertNotNull(back);
        assertNotSame(item, back);
        assertEquals(0, back.describeContents());
        parcel.recycle();
    }
}
