/*
 * Deserialized eSIM profile with subscription codes, state and roaming requirements. The derived
 * flags all build on isValidEsimProfile and split valid profiles into installable (released) and
 * installed ones. The last two flags further ask EsimManager about device roaming, permission and
 * eSIM support, so their values can change between reads while the fields stay the same.
 */
package com.zallatia.dentcore.model.esim

import app.core.EsimManager
import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.Date

@JsonIgnoreProperties(
    ignoreUnknown = true
)
class EsimProfile {
    var id: Int? = null
    @JsonProperty(value = "type")
    var simType: SimType? = null
    @JsonProperty(value = "iccid")
    var iccid: String? = null
    @JsonProperty(value = "imsi")
    var imsi: String? = null
    @JsonProperty(value = "eid")
    var eid: String? = null
    @JsonProperty(value = "subscription")
    var subscription: EsimProfileSubscription? = null
    @JsonProperty(value = "state")
    var state: State? = null
    var lastCountryCode: String? = null
    @JsonFormat(
        shape = JsonFormat.Shape.STRING,
        pattern = "yyyy-MM-dd'T'HH:mm:ss'Z'"
    )
    var lastCountryChange: Date? = null
    @JsonFormat(
        shape = JsonFormat.Shape.STRING,
        pattern = "yyyy-MM-dd'T'HH:mm:ss'Z'"
    )
    var lastSeen: Date? = null
    @JsonProperty(value = "requirements")
    var requirements: List<EsimProfileRequirement>? = null


    /**
     * Valid only for an eUICC with id, state and iccid present and a subscription whose isValid is
     * true. A uicc profile or a missing subscription fails every derived flag below.
     */
    val isValidEsimProfile: Boolean
        get() = id != null && simType == SimType.Euicc && state != null && iccid != null && subscription?.isValid == true

    val isInstalled: Boolean
        get() = isValidEsimProfile && state == State.Installed

    val isDataRoamingRequired: Boolean
        get() {
            // A missing requirements list means no requirements.
            if (requirements == null)
                return false
            return requirements!!.contains(EsimProfileRequirement.DataRoaming)
        }

    /**
     * lastSeen being non-null is the only sign of an earlier network connection used here.
     */
    val isInstalledAndWasConnectedToNetworkBefore: Boolean
        get() = isInstalled && lastSeen != null

    val isInstallable: Boolean
        get() = isValidEsimProfile && state == State.Released

    /**
     * Requires an installed profile that lists DataRoaming. The == false test means only an
     * explicit false from EsimManager counts, and only on a device that supports eSIM.
     */
    val isInstalledButNeedsDataRoaming: Boolean
        get() {
            if (!isInstalled || !isDataRoamingRequired) return false
            return EsimManager.isDataRoamingEnabled(this) == false && EsimManager.isEsimSupported()
        }

    val isInstalledButNeedsPhonePermission: Boolean
        get() {
            // Gated on the DataRoaming requirement as well, so an installed profile without that
            // requirement never reports a missing phone-state permission.
            if (!isInstalled || !isDataRoamingRequired) return false
            return !EsimManager.hasPhoneStatePermission() && EsimManager.isEsimSupported()
        }

    /**
     * Compares all eleven fields, including the nested subscription by its own equals and the
     * requirements list by element.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EsimProfile) return false
        if (id != other.id) return false
        if (simType != other.simType) return false
        if (iccid != other.iccid) return false
        if (imsi != other.imsi) return false
        if (eid != other.eid) return false
        if (subscription != other.subscription) return false
        if (state != other.state) return false
        if (lastCountryCode != other.lastCountryCode) return false
        if (lastCountryChange != other.lastCountryChange) return false
        if (lastSeen != other.lastSeen) return false
        if (requirements != other.requirements) return false
        return true
    }

    /**
     * Hashes a subset of the fields compared in equals, so equal profiles keep equal hashes.
     */
    override fun hashCode(): Int = java.util.Objects.hash(id, simType, iccid, imsi, eid, state, lastCountryCode)

    override fun toString(): String {
        return "EsimProfile(id=$id, simType=$simType, iccid=$iccid, imsi=$imsi, eid=$eid, subscription=$subscription, state=$state, lastCountryCode=$lastCountryCode, lastCountryChange=$lastCountryChange, lastSeen=$lastSeen)"
    }

    /**
     * JSON values are lowercase strings such as "euicc", mapped through JsonProperty on each
     * constant.
     */
    enum class SimType {
        @JsonProperty(value = "euicc")
        Euicc,

        @JsonProperty(value = "uicc")
        Uicc,
    }

    /**
     * Only released and installed are mapped. isInstallable checks for Released, and isInstalled
     * checks for Installed.
     */
    enum class State {
        @JsonProperty(value = "released")
        Released,

        @JsonProperty(value = "installed")
        Installed,
    }

    enum class EsimProfileRequirement {
        @JsonProperty(value = "dataRoaming")
        DataRoaming,
    }
}
