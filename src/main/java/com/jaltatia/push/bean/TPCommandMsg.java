/*
 * Carries the outcome of a push-channel command as a Parcelable. An instance comes either from the
 * Builder, because the no-argument constructor is private, or from CREATOR when a parcel is read.
 * writeToParcel and the Parcel constructor must keep the same field order, and both encode the
 * brand as its enum ordinal or -1 when there is none.
 */
package com.jaltatia.push.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The result of a command sent to a vendor push channel (set alias, subscribe topic ...): 0 is
 * success; handed to the app's receiver as a parcel like {@link TPPushMsgInfo}.
 */
public class TPCommandMsg implements Parcelable {
    private String command;
    private long resultCode;
    private String reason;
    private String extraMsg;
    private TPMobilePhoneBrand brand;

    private TPCommandMsg() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Swapping any two reads
     * would shift every later field.
     */
    protected TPCommandMsg(Parcel in) {
        command = in.readString();
        resultCode = in.readLong();
        reason = in.readString();
        extraMsg = in.readString();
        int b = in.readInt();
        // -1 means no brand was set. Any other value is an ordinal, so the writer and reader must
        // share the same order of TPMobilePhoneBrand constants.
        brand = b < 0 ? null : TPMobilePhoneBrand.values()[b];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(command);
        dest.writeLong(resultCode);
        dest.writeString(reason);
        dest.writeString(extraMsg);
        // Writes the ordinal, not the brand's id field. They happen to agree: Huawei is ordinal 2
        // and has id 2.
        dest.writeInt(brand == null ? -1 : brand.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TPCommandMsg> CREATOR = new Creator<TPCommandMsg>() {
        @Override
        public TPCommandMsg createFromParcel(Parcel in) {
            return new TPCommandMsg(in);
        }

        @Override
        public TPCommandMsg[] newArray(int size) {
            return new TPCommandMsg[size];
        }
    };

    public String getCommand() {
        return command;
    }

    public long getResultCode() {
        return resultCode;
    }

    public String getReason() {
        return reason;
    }

    public String getExtraMsg() {
        return extraMsg;
    }

    public TPMobilePhoneBrand getBrand() {
        return brand;
    }

    @Override
    public String toString() {
        return "TPCommandMsg{command=" + command + ", resultCode=" + resultCode + ", reason=" + reason
                + ", extraMsg=" + extraMsg + ", brand=" + brand + "}";
    }

    public static class Builder {
        /**
         * Setters fill this one instance in place, and build returns that same object. A setter
         * called after build still changes the built message, and a second build returns the same
         * object again.
         */
        private final TPCommandMsg msg = new TPCommandMsg();

        public Builder setCommand(String command) {
            msg.command = command;
            return this;
        }

        public Builder setResultCode(long resultCode) {
            msg.resultCode = resultCode;
            return this;
        }

        public Builder setReason(String reason) {
            msg.reason = reason;
            return this;
        }

        public Builder setExtraMsg(String extraMsg) {
            msg.extraMsg = extraMsg;
            return this;
        }

        public Builder setBrand(TPMobilePhoneBrand brand) {
            msg.brand = brand;
            return this;
        }

        public TPCommandMsg build() {
            return msg;
        }
    }
}
