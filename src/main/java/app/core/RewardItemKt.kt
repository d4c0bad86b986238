/*
 * Reports whether a reward item's assignment is of the Web type; a null assignment gives false.
 */
package app.core

import com.zallatia.dentcore.model.rewards.RewardItem

fun RewardItem.isWebAssignment(): Boolean {
    return assignment?.type == RewardItem.Assignment.AssignmentType.Web
}
