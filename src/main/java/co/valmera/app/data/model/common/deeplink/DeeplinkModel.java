/*
 * Carries a deep-link target between Android components as a Parcel: five strings plus a Gson
 * JsonObject, which is flattened to its JSON text on write and parsed back on read. writeToParcel
 * and the Parcel constructor must list the fields in the same order, because a Parcel keeps no
 * field names.
 */
package co.valmera.app.data.model.common.deeplink;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Where a tap leads: a screen name plus up to three string parameters, a source, and optional
 * JSON variables the screen reads. Opened by {@code DeeplinkHandler}.
 */
public class DeeplinkModel implements Parcelable {
    private String screen;
    private String paramOne;
    private String paramTwo;
    private String paramThree;
    private String paramSource;
    private JsonObject variables;

    public DeeplinkModel() { }

    public String getScreen() { return screen; }
    public void setScreen(String screen) { this.screen = screen; }
    public String getParamOne() { return paramOne; }
    public void setParamOne(String paramOne) { this.paramOne = paramOne; }
    public String getParamTwo() { return paramTwo; }
    public void setParamTwo(String paramTwo) { this.paramTwo = paramTwo; }
    public String getParamThree() { return paramThree; }
    public void setParamThree(String paramThree) { this.paramThree = paramThree; }
    public String getParamSource() { return paramSource; }
    public void setParamSource(String paramSource) { this.paramSource = paramSource; }
    public JsonObject getVariables() { return variables; }
    public void setVariables(JsonObject variables) { this.variables = variables; }

    /**
     * Reads in exactly the order writeToParcel writes, so a new field must be added at the same
     * place in both.
     */
    protected DeeplinkModel(Parcel in) {
        screen = in.readString();
        paramOne = in.readString();
        paramTwo = in.readString();
        paramThree = in.readString();
        paramSource = in.readString();
        String json = in.readString();
        // A null string means variables was null when written. Otherwise the text came from
        // JsonObject.toString and parses back to an object, so {"id":5} returns an equal
        // JsonObject.
        variables = json == null ? null : JsonParser.parseString(json).getAsJsonObject();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(screen);
        dest.writeString(paramOne);
        dest.writeString(paramTwo);
        dest.writeString(paramThree);
        dest.writeString(paramSource);
        // Gson's JsonObject is not Parcelable, so it travels as its JSON text.
        dest.writeString(variables == null ? null : variables.toString());
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<DeeplinkModel> CREATOR = new Creator<DeeplinkModel>() {
        @Override public DeeplinkModel createFromParcel(Parcel in) { return new DeeplinkModel(in); }
        @Override public DeeplinkModel[] newArray(int size) { return new DeeplinkModel[size]; }
    };
}
