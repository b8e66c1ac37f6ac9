/*
 * This class is not Parcelable, but its metaData and each Tab are, through JsonParcelable.
 */
package co.valmera.app.data.model.studentprofile

/** A user's profile: whose it is and the tabs it shows. */
class UserProfileModel {
    var metaData: MetaData? = null
    var tabs: ArrayList<Tab>? = null
}
