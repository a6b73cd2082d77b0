package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wallet.callback.CallbackOutput;

/**
 * A Creator is used to generate CallbackOutput instances from a Parcel.
 */
public final class CallbackOutputCreator implements Parcelable.Creator<CallbackOutput> {
  @Override
  public final CallbackOutput createFromParcel(Parcel parcel) {
    // Returns the parcel position where this object's payload ends; fields are read until that
    // position.
    int end = SafeParcelReader.validateObjectHeader(parcel);
    int first = 0;
    byte[] bytes = null;
    String text = null;
    int second = 0;
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      // Fields are matched by id, not position, so they may arrive in any order. Unknown ids are
      // skipped.
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          // A field that never appears keeps its default: 0 for the ints, null for bytes and text.
          first = SafeParcelReader.readInt(parcel, header);
          break;
        case 2:
          second = SafeParcelReader.readInt(parcel, header);
          break;
        case 3:
          bytes = SafeParcelReader.createByteArray(parcel, header);
          break;
        case 4:
          text = SafeParcelReader.createString(parcel, header);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, header);
          break;
      }
    }
    // Confirms the reads stopped exactly at the end of the payload.
    SafeParcelReader.ensureAtEnd(parcel, end);
    // Constructor order is field 1, field 2, field 3, field 4.
    return new CallbackOutput(first, second, bytes, text);
  }

  @Override
  public final CallbackOutput[] newArray(int size) {
    return new CallbackOutput[size];
  }
}
