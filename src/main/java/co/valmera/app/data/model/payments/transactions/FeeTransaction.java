/*
 * Has getters only and no setters, so in the shown code instances are built only by Gson in
 * CREATOR, which fills the fields directly. The whole object goes into the Parcel as one JSON
 * string, the nested StudentBaseModel included, so nested types need no Parcelable code of their
 * own.
 */
package co.valmera.app.data.model.payments.transactions;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import co.valmera.app.data.model.base.StudentBaseModel;

/** One instalment of a student's fee: due, upcoming or paid. Travels in Intents as its JSON text. */
public class FeeTransaction implements Parcelable {
    private int id;
    private int userFeeId;
    /**
     * isPaid, isActive and ezEMIActive are ints, so they are compared as numbers rather than
     * tested as booleans.
     */
    private int isPaid;
    private int isActive;
    private int ezEMIActive;
    private StudentBaseModel student;
    private String transactionName;
    private int instalmentNumber;
    private String dueDate;
    private String receiptDate;
    /**
     * discountedAmount and taxValue are boxed Doubles: they are null when absent, and unboxing a
     * null throws.
     */
    private Double discountedAmount;
    private String taxType;
    private Double taxValue;
    private String remarks;
    private String paymentMode;
    private String receiptUrl;

    public int getId() { return id; }
    public int getUserFeeId() { return userFeeId; }
    public int getIsPaid() { return isPaid; }
    public int getIsActive() { return isActive; }
    public int getEzEMIActive() { return ezEMIActive; }
    public StudentBaseModel getStudent() { return student; }
    public String getTransactionName() { return transactionName; }
    public int getInstalmentNumber() { return instalmentNumber; }
    public String getDueDate() { return dueDate; }
    public String getReceiptDate() { return receiptDate; }
    public Double getDiscountedAmount() { return discountedAmount; }
    public String getTaxType() { return taxType; }
    public Double getTaxValue() { return taxValue; }
    public String getRemarks() { return remarks; }
    public String getPaymentMode() { return paymentMode; }
    public String getReceiptUrl() { return receiptUrl; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Exactly one string is written, to match the single readString in CREATOR; anything added
        // here must be read back there in the same order.
        dest.writeString(new Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FeeTransaction> CREATOR = new Creator<FeeTransaction>() {
        @Override
        public FeeTransaction createFromParcel(Parcel source) {
            // Gson returns null for a null string, so a parcel without one yields null, not an
            // empty instance.
            return new Gson().fromJson(source.readString(), FeeTransaction.class);
        }

        @Override
        public FeeTransaction[] newArray(int size) {
            return new FeeTransaction[size];
        }
    };
}
