/*
 * The events LiveClient sends through its room stream; the sealed base lets a subscriber handle
 * every kind in one exhaustive when.
 */
package co.valmera.app.ui.live.events

/** What the live client tells the room list: who is online, who came and went, invitation changes. */
sealed class RoomEvent

/** The user ids online in the class now (the current user's own id may be among them). */
class ParticipantsEvent(val participants: List<String>) : RoomEvent()

/** Someone new announced themself: the list should be fetched again. */
class RoomRefreshEvent : RoomEvent()

/**
 * A member came online after the first list, as told by the presence subscription.
 */
class ParticipantJoinedEvent(val userId: String) : RoomEvent()

class ParticipantLeftEvent(val userId: String) : RoomEvent()

class ParticipantMutedEvent(val userId: String, val muted: Boolean) : RoomEvent()

/** An invitation to or from this participant changed state. */
class ParticipantStateEvent(val userId: String?) : RoomEvent()
