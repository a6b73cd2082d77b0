package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.fido.u2f.api.common.RegisterResponseData;

public final class RegisterResponseDataCreator implements Parcelable.Creator {
   public RegisterResponseDataCreator() {
   }

   @Override
   public final Object[] newArray(int size) {
      return new RegisterResponseData[size];
   }

   @Override
   public final Object createFromParcel(Parcel parcel) {
      int dst = wr3.O(parcel);
      byte[] registerData = null;
      String clientData = null;
      String errorData = null;

      // Reads fields until the position reaches dst. Ids 2, 3 and 4 fill registerData, clientData
      // and errorData, and any other id goes to wr3.N. A field that never appears stays null.
      while(parcel.dataPosition() < dst) {
         int header = wr3.E(parcel);
         int fieldId = wr3.w(header);
         if (fieldId != 2) {
            if (fieldId != 3) {
               if (fieldId != 4) {
                  wr3.N(parcel, header);
               } else {
                  errorData = wr3.q(parcel, header);
               }
            } else {
               clientData = wr3.q(parcel, header);
            }
         } else {
            registerData = wr3.g(parcel, header);
         }
      }

      wr3.v(parcel, dst);
      return new RegisterResponseData(registerData, clientData, errorData);
   }
}
