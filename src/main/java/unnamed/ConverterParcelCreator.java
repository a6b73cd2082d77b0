package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.converter.StringToIntConverter;
import com.google.android.gms.common.server.converter.zaa;

/**
 * Rebuilds a zaa from a parcel. Field 1 is read as an int and field 2 as a nested
 * StringToIntConverter. Unknown field ids are skipped, so a newer writer can add fields.
 */
public final class ConverterParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = ParcelReader.validateObjectHeader(parcel);
        // If field 1 is absent the version stays 0, and if field 2 is absent the converter stays
        // null.
        int i = 0;
        StringToIntConverter stringToIntConverter = null;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = ParcelReader.readHeader(parcel);
            int i2 = ParcelReader.getFieldId(readHeader);
            if (i2 != 1) {
                if (i2 != 2) {
                    ParcelReader.skipUnknownField(parcel, readHeader);
                } else {
                    stringToIntConverter = ParcelReader.createParcelable(parcel, readHeader, StringToIntConverter.CREATOR);
                }
            } else {
                i = ParcelReader.readInt(parcel, readHeader);
            }
        }
        // Fails unless reading stopped exactly at the end of the object.
        ParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        return new zaa(i, stringToIntConverter);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zaa[i];
    }
}
