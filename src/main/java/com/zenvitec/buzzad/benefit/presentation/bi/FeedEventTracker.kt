/*
 * Builds analytics events for one feed unit and sends them through BenefitBI.trackEvent. Each
 * public send method packs its own attributes into a fresh map, then calls trackEvent, directly or
 * through trackSessionEvent, with a fixed EventType and EventName pair. trackEvent enriches the
 * data in two steps. First, withSessionId copies the map and adds session_id when an id is given.
 * Then withEventClassInfo copies it again and adds the class id and version stored for that pair
 * in eventClassInfos. The only state is unitId and that table, both set at construction, so the
 * send methods need no call order.
 */
package com.zenvitec.buzzad.benefit.presentation.bi

import com.zenvitec.buzzad.benefit.BenefitBI

/**
 * unitId is the first argument of every BenefitBI.trackEvent call, so all events from one tracker
 * share it. The feed unit ids that sendFeedShowEvent and sendFeedSessionEvent put under unit_id
 * are separate values passed by the caller.
 */
class FeedEventTracker(private val unitId: String) {
    /**
     * Maps each (type, name) pair to the class id and version that withEventClassInfo attaches to
     * the outgoing attributes. Lookups build a new EventClassKey each time, so they depend on
     * EventClassKey's value equality and hashCode. A pair sent without an entry here goes out with
     * no event_class_id or event_class_version.
     */
    private val eventClassInfos: Map<EventClassKey, EventClassInfo> =
        run {
            val eventClassInfoMap: MutableMap<EventClassKey, EventClassInfo> =
                HashMap()
            // Every entry holds a fixed class id string and version 1. Writing the same key twice
            // would keep only the later value.
            eventClassInfoMap[EventClassKey(
                EventType.FEED_DESTROY,
                EventName.STAY_DURATION
            )] =
                EventClassInfo("90fb74c0-562d-4da1-ad70-8edbbdd35a00", 1)
            eventClassInfoMap[EventClassKey(
                EventType.FEED_SCROLL_DOWN,
                EventName.TRIGGER_AUTO_LOADING
            )] =
                EventClassInfo("eaec0a4c-d5f1-11ea-87d0-0242ac130003", 1)
            eventClassInfoMap[EventClassKey(
                EventType.FEED_CREATE,
                EventName.FIRST_OPEN
            )] =
                EventClassInfo("9fc360ca-cb99-4ec8-96e2-d50ad8867f56", 1)
            eventClassInfoMap[EventClassKey(
                EventType.FEED,
                EventName.SHOW
            )] =
                EventClassInfo("6ad0ddc9-760a-4eb6-ae51-81f2738398fc", 1)
            eventClassInfoMap[EventClassKey(
                EventType.FEED,
                EventName.SESSION
            )] =
                EventClassInfo("6c2f740a-d0ee-4d82-94a9-80b026ab2bda", 1)
            eventClassInfoMap[EventClassKey(
                EventType.FEED,
                EventName.PROFILE_BANNER
            )] =
                EventClassInfo("af2bf6aa-9956-4fb4-9b07-3954c3aa8b0b", 1)
            eventClassInfoMap[EventClassKey(
                EventType.FEED,
                EventName.PROFILE_BANNER_CLICK
            )] =
                EventClassInfo("87192bed-9e86-4c65-82aa-5ccd3a05efce", 1)
            eventClassInfoMap[EventClassKey(
                EventType.NATIVE_SHOW,
                EventName.FEED_ENTRY
            )] =
                EventClassInfo("48fda3fe-e8be-4a34-be38-cd8557e30103", 1)
            eventClassInfoMap[EventClassKey(
                EventType.NATIVE_CLICK,
                EventName.FEED_ENTRY
            )] =
                EventClassInfo("7f3e1486-96ab-46cf-92b1-b55be8616468", 1)
            eventClassInfoMap[EventClassKey(
                EventType.FEED_CLICK,
                EventName.LOWEST_PRICE_GUARANTEED
            )] =
                EventClassInfo("6846bf54-3973-4dcd-8623-330e257ee892", 1)
            eventClassInfoMap[EventClassKey(
                EventType.FEED_CLICK,
                EventName.COMPARE_PRICE
            )] =
                EventClassInfo("67f3dd36-07c2-4f20-b4fd-62746af0c0d1", 1)
            eventClassInfoMap[EventClassKey(
                EventType.FEED_SHOW,
                EventName.FAB
            )] =
                EventClassInfo("9b13bd6f-30bc-4ede-ab7e-2ebc72324f1b", 1)
            eventClassInfoMap[EventClassKey(
                EventType.FEED_CLICK,
                EventName.FAB
            )] =
                EventClassInfo("39360757-2770-4a3b-9d1e-d917b3861fd1", 1)
            eventClassInfoMap[EventClassKey(
                EventType.SHOW,
                EventName.ROULETTE
            )] =
                EventClassInfo("407ddfe2-d080-45e1-b0db-59d0aafd7617", 1)
            eventClassInfoMap[EventClassKey(
                EventType.CUSTOM_SHOW,
                EventName.FEED_ENTRY_CUSTOM_VIEW
            )] =
                EventClassInfo("71979a94-681f-45c4-a7b6-9d463846e451", 1)
            eventClassInfoMap[EventClassKey(
                EventType.CUSTOM_CLICK,
                EventName.FEED_ENTRY_CUSTOM_VIEW
            )] =
                EventClassInfo("cd2b76da-4daf-4849-b99a-c3ae082f9cb2", 1)
            eventClassInfoMap[EventClassKey(
                EventType.PUSH_CLICK,
                EventName.FEED_ENTRY
            )] =
                EventClassInfo("5c8e3fde-0128-4a12-bc51-759350a212c7", 1)
            eventClassInfoMap[EventClassKey(
                EventType.PUSH_SERVICE_NOTI_CLICK,
                EventName.FEED_ENTRY
            )] =
                EventClassInfo("f0f7c473-1e13-471d-b5e3-5c38f6726575", 1)
            eventClassInfoMap[EventClassKey(
                EventType.FEED_CLICK,
                EventName.CUSTOM_TAB
            )] =
                EventClassInfo("7cd02818-cb31-40fc-b70c-f6b7b3585206", 1)
            eventClassInfoMap[EventClassKey(
                EventType.FEED_CLICK,
                EventName.CUSTOM_FILTER
            )] =
                EventClassInfo("727c2413-9dee-48e3-acf8-8d051c896364", 1)
            eventClassInfoMap[EventClassKey(
                EventType.FEED_SHOW,
                EventName.BANNER
            )] =
                EventClassInfo("3c438f2b-96d1-4850-99f9-0a15fdf883e6", 1)
            eventClassInfoMap[EventClassKey(
                EventType.FEED_CLICK,
                EventName.BANNER
            )] =
                EventClassInfo("fdd4e20b-c372-4251-bab5-5c0e4e515a57", 1)
            eventClassInfoMap[EventClassKey(
                EventType.BRIDGE_PAGE_SHOW,
                EventName.BANNER
            )] =
                EventClassInfo("a4598b03-295c-4da6-b6c1-df63663c737d", 1)
            eventClassInfoMap[EventClassKey(
                EventType.BRIDGE_PAGE_CLICK,
                EventName.BANNER
            )] =
                EventClassInfo("15498ab8-f819-40af-b41b-a52f3f736718", 1)
            eventClassInfoMap[EventClassKey(
                EventType.NO_AD,
                EventName.BANNER
            )] =
                EventClassInfo("2964eecd-c784-41d9-b237-4037bb27957f", 1)
            eventClassInfoMap[EventClassKey(
                EventType.RELOAD_BUTTON_SHOW,
                EventName.RELOAD_BUTTON_SHOW
            )] =
                EventClassInfo("02afe22d-b2fe-4ad4-96c4-a497d8c3f397", 1)
            eventClassInfoMap[EventClassKey(
                EventType.RELOAD_BUTTON_CLICK,
                EventName.RELOAD_ON_ERROR
            )] =
                EventClassInfo("58af3026-52f3-4ef7-abb5-155a599b19ff", 1)
            eventClassInfoMap[EventClassKey(
                EventType.FEED_PAUSE,
                EventName.ON_VIEW_DURATION
            )] =
                EventClassInfo("6a2149ad-9e6d-4542-98c5-ba9d719bc02f", 1)
            // withDefault only affects getValue. The [] lookup in withEventClassInfo still returns
            // null for a pair that has no entry.
            eventClassInfoMap.withDefault { EventClassInfo("", 0) }
        }

    /**
     * Sends placement_id, plus session_id when sessionId is non-empty. The same attribute shape is
     * used by the show, feed-click and feed-show banner senders; only the type/name pair differs.
     */
    fun sendBridgePageClickBannerEvent(placementId: String, sessionId: String) {
        val attributes: MutableMap<String, Any> =
            HashMap()
        attributes[EventAttributeKey.BANNER_PLACEMENT_ID.toString()] = placementId
        trackEvent(
            EventType.BRIDGE_PAGE_CLICK,
            EventName.BANNER,
            attributes,
            sessionId
        )
    }

    fun sendBridgePageShowBannerEvent(placementId: String, sessionId: String) {
        val attributes: MutableMap<String, Any> =
            HashMap()
        attributes[EventAttributeKey.BANNER_PLACEMENT_ID.toString()] = placementId
        trackEvent(
            EventType.BRIDGE_PAGE_SHOW,
            EventName.BANNER,
            attributes,
            sessionId
        )
    }

    /**
     * A null entryPointName leaves the map empty. The session id is always null, so the payload
     * then carries only the class id and version.
     */
    fun sendCustomClickFeedEntryCustomViewEvent(entryPointName: String?) {
        val attributes: MutableMap<String, Any> =
            HashMap()
        if (entryPointName != null) {
            attributes[EventAttributeKey.CUSTOM_ENTRY_POINT_NAME.toString()] =
                entryPointName
        }
        trackEvent(
            EventType.CUSTOM_CLICK,
            EventName.FEED_ENTRY_CUSTOM_VIEW,
            attributes,
            null
        )
    }

    fun sendCustomShowFeedEntryCustomViewEvent(entryPointName: String?) {
        val attributes: MutableMap<String, Any> =
            HashMap()
        if (entryPointName != null) {
            attributes[EventAttributeKey.CUSTOM_ENTRY_POINT_NAME.toString()] =
                entryPointName
        }
        trackEvent(
            EventType.CUSTOM_SHOW,
            EventName.FEED_ENTRY_CUSTOM_VIEW,
            attributes,
            null
        )
    }

    fun sendFeedClickBannerEvent(placementId: String, sessionId: String) {
        val attributes: MutableMap<String, Any> =
            HashMap()
        attributes[EventAttributeKey.BANNER_PLACEMENT_ID.toString()] = placementId
        trackEvent(
            EventType.FEED_CLICK,
            EventName.BANNER,
            attributes,
            sessionId
        )
    }

    /**
     * Sends no attributes of its own and no session id, so only event_class_id and
     * event_class_version reach BenefitBI.
     */
    fun sendFeedClickComparePriceEvent() {
        trackSessionEvent(
            EventType.FEED_CLICK,
            EventName.COMPARE_PRICE,
            null
        )
    }

    /**
     * LinkedHashMap keeps insertion order. The copies made later, in withSessionId and
     * withEventClassInfo, are also insertion-ordered, so this order reaches BenefitBI with
     * session_id and the class keys after it.
     */
    fun sendFeedClickCustomFilterEvent(
        tabIndex: Int,
        tabName: String,
        filterName: String,
        tabFilterList: List<String>?,
        sessionId: String?
    ) {
        val attributes: MutableMap<String, Any> =
            LinkedHashMap()
        attributes[EventAttributeKey.TAB_INDEX.toString()] = tabIndex
        attributes[EventAttributeKey.TAB_NAME.toString()] = tabName
        attributes[EventAttributeKey.FILTER_NAME.toString()] = filterName
        if (tabFilterList != null) {
            attributes[EventAttributeKey.TAB_FILTER_LIST.toString()] = tabFilterList
        }
        // indexOf gives the first match. For example, tabFilterList ["all","new","all"] with
        // filterName "all" gives filter_index 0. If filterName is absent or the list is null,
        // filter_index is left out.
        if (tabFilterList != null && tabFilterList.contains(filterName)) {
            attributes[EventAttributeKey.FILTER_INDEX.toString()] =
                tabFilterList.indexOf(filterName)
        }
        trackEvent(
            EventType.FEED_CLICK,
            EventName.CUSTOM_FILTER,
            attributes,
            sessionId
        )
    }

    /**
     * position must be a valid index into tabNames and filterNamesList whenever they are non-null;
     * otherwise the list get throws before any event is sent. tab_index is always set, even when
     * both lists are null.
     */
    fun sendFeedClickCustomTabEvent(
        position: Int,
        tabNames: List<String>?,
        filterNamesList: List<List<String>>?,
        sessionId: String
    ) {
        val attributes: MutableMap<String, Any> =
            HashMap()
        attributes[EventAttributeKey.TAB_INDEX.toString()] = position
        if (tabNames != null) {
            attributes[EventAttributeKey.TAB_NAME.toString()] = tabNames[position]
        }
        if (filterNamesList != null) {
            attributes[EventAttributeKey.TAB_FILTER_LIST.toString()] =
                filterNamesList[position]
        }
        trackEvent(
            EventType.FEED_CLICK,
            EventName.CUSTOM_TAB,
            attributes,
            sessionId
        )
    }

    fun sendFeedClickFabEvent(sessionId: String) {
        trackSessionEvent(EventType.FEED_CLICK, EventName.FAB, sessionId)
    }

    /**
     * All three entry-point values are stored as given, with no null or empty check. Only
     * sessionId is subject to withSessionId's empty check.
     */
    fun sendFeedCreateFirstOpenEvent(
        entryPointName: String,
        entryPointUnitId: String,
        entryPointSessionId: String,
        sessionId: String
    ) {
        val attributes: MutableMap<String, Any> =
            HashMap()
        attributes[EventAttributeKey.ENTRY_POINT.toString()] = entryPointName
        attributes[EventAttributeKey.ENTRY_POINT_UNIT_ID.toString()] = entryPointUnitId
        attributes[EventAttributeKey.ENTRY_POINT_SESSION_ID.toString()] =
            entryPointSessionId
        trackEvent(
            EventType.FEED_CREATE,
            EventName.FIRST_OPEN,
            attributes,
            sessionId
        )
    }

    /**
     * The duration is stored as a Long in milliseconds. The pause event below uses the same
     * duration key, and the two are told apart only by their type/name pair.
     */
    fun sendFeedDestroyStayDurationEvent(stayedTimeMillis: Long, sessionId: String) {
        val attributes: MutableMap<String, Any> =
            HashMap()
        attributes[EventAttributeKey.DURATION.toString()] = stayedTimeMillis
        trackEvent(
            EventType.FEED_DESTROY,
            EventName.STAY_DURATION,
            attributes,
            sessionId
        )
    }

    fun sendFeedPauseOnViewDurationEvent(onViewTimeMillis: Long, sessionId: String) {
        val attributes: MutableMap<String, Any> =
            HashMap()
        attributes[EventAttributeKey.DURATION.toString()] = onViewTimeMillis
        trackEvent(
            EventType.FEED_PAUSE,
            EventName.ON_VIEW_DURATION,
            attributes,
            sessionId
        )
    }

    fun sendFeedProfileBannerClickEvent() {
        trackSessionEvent(EventType.FEED, EventName.PROFILE_BANNER_CLICK, null)
    }

    /**
     * extraAttributes are merged after visibility, so an extra entry keyed "visibility" replaces
     * the Boolean. Extra session_id, event_class_id or event_class_version entries are overwritten
     * later by trackEvent.
     */
    fun sendFeedProfileBannerEvent(
        profileBannerVisibility: Boolean,
        extraAttributes: Map<String, Any>?,
        feedSessionId: String?
    ) {
        val attributes: MutableMap<String, Any> =
            HashMap()
        attributes[EventAttributeKey.VISIBILITY.toString()] = profileBannerVisibility
        if (extraAttributes != null) {
            attributes.putAll(extraAttributes)
        }
        trackEvent(
            EventType.FEED,
            EventName.PROFILE_BANNER,
            attributes,
            feedSessionId
        )
    }

    /**
     * sessionId may be null or empty, and then no session_id attribute is added.
     */
    fun sendFeedScrollDownTriggerAutoLoadingEvent(sessionId: String?) {
        trackSessionEvent(
            EventType.FEED_SCROLL_DOWN,
            EventName.TRIGGER_AUTO_LOADING,
            sessionId
        )
    }

    /**
     * No session id is ever passed. Because extraAttributes are merged last, they can replace
     * unit_id or duration; for example, extras {"duration": 0} turn a 5000 duration into 0.
     */
    fun sendFeedSessionEvent(
        feedUnitId: String,
        duration: Long,
        extraAttributes: Map<String, Any>? = null
    ) {
        val attributes: MutableMap<String, Any> =
            HashMap()
        attributes[EventAttributeKey.UNIT_ID.toString()] = feedUnitId
        attributes[EventAttributeKey.DURATION.toString()] = duration
        if (extraAttributes != null) {
            attributes.putAll(extraAttributes)
        }
        trackEvent(EventType.FEED, EventName.SESSION, attributes, null)
    }

    fun sendFeedShowBannerEvent(placementId: String, sessionId: String) {
        val attributes: MutableMap<String, Any> =
            HashMap()
        attributes[EventAttributeKey.BANNER_PLACEMENT_ID.toString()] = placementId
        trackEvent(
            EventType.FEED_SHOW,
            EventName.BANNER,
            attributes,
            sessionId
        )
    }

    /**
     * feedUnitId goes into the attributes and is kept apart from the tracker's own unitId, which
     * BenefitBI receives as a separate argument.
     */
    fun sendFeedShowEvent(feedUnitId: String) {
        val attributes: MutableMap<String, Any> =
            HashMap()
        attributes[EventAttributeKey.UNIT_ID.toString()] = feedUnitId
        trackEvent(
            EventType.FEED,
            EventName.SHOW,
            attributes,
            null
        )
    }

    fun sendFeedShowFabEvent(sessionId: String) {
        trackSessionEvent(EventType.FEED_SHOW, EventName.FAB, sessionId)
    }

    fun sendNativeClickFeedEntryEvent() {
        trackSessionEvent(EventType.NATIVE_CLICK, EventName.FEED_ENTRY, null)
    }

    fun sendNativeShowFeedEntryEvent() {
        trackSessionEvent(EventType.NATIVE_SHOW, EventName.FEED_ENTRY, null)
    }

    /**
     * isBridgePage is stored as a Boolean, so one event pair covers both feed and bridge-page
     * placements.
     */
    fun sendNoAdBannerEvent(placementId: String, isBridgePage: Boolean, sessionId: String) {
        val attributes: MutableMap<String, Any> =
            HashMap()
        attributes[EventAttributeKey.BANNER_PLACEMENT_ID.toString()] = placementId
        attributes[EventAttributeKey.IS_BRIDGE_PAGE.toString()] = isBridgePage
        trackEvent(
            EventType.NO_AD,
            EventName.BANNER,
            attributes,
            sessionId
        )
    }

    fun sendPushClickFeedEntryEvent() {
        trackSessionEvent(EventType.PUSH_CLICK, EventName.FEED_ENTRY, null)
    }

    fun sendPushServiceNotiClickFeedEntryEvent() {
        trackSessionEvent(
            EventType.PUSH_SERVICE_NOTI_CLICK,
            EventName.FEED_ENTRY,
            null
        )
    }

    /**
     * refresh_nth_cnt carries the click count here and the show count in the next method. The
     * value is passed through unchanged, with no range check.
     */
    fun sendReloadButtonClickReloadOnErrorEvent(
        buttonClickCount: Int,
        feedSessionId: String
    ) {
        val attributes: MutableMap<String, Any> =
            HashMap()
        attributes[EventAttributeKey.REFRESH_NTH_CNT.toString()] = buttonClickCount
        trackEvent(
            EventType.RELOAD_BUTTON_CLICK,
            EventName.RELOAD_ON_ERROR,
            attributes,
            feedSessionId
        )
    }

    fun sendReloadButtonShowReloadButtonShowEvent(
        buttonShowCount: Int,
        feedSessionId: String
    ) {
        val attributes: MutableMap<String, Any> =
            HashMap()
        attributes[EventAttributeKey.REFRESH_NTH_CNT.toString()] = buttonShowCount
        trackEvent(
            EventType.RELOAD_BUTTON_SHOW,
            EventName.RELOAD_BUTTON_SHOW,
            attributes,
            feedSessionId
        )
    }

    /**
     * Like the other no-argument senders, this sends only the class id and version.
     */
    fun sendShowRouletteEvent() {
        trackSessionEvent(EventType.SHOW, EventName.ROULETTE, null)
    }

    /**
     * Passes null attributes, so the event carries only the optional session_id and the class
     * info.
     */
    private fun trackSessionEvent(eventType: EventType, eventName: EventName, sessionId: String?) {
        trackEvent(eventType, eventName, null, sessionId)
    }

    /**
     * Enrichment order matters: session_id is added before the class keys. A caller attribute
     * named like either one is replaced, and event_class_id and event_class_version always win.
     * BenefitBI gets the string keys of the type and name through their toString overrides.
     */
    private fun trackEvent(
        eventType: EventType,
        eventName: EventName,
        optionData: Map<String, Any>?,
        sessionId: String?
    ) {
        // data is a new map here, so the caller's optionData is never changed by the additions
        // below.
        val data = withSessionId(optionData, sessionId)
        BenefitBI.trackEvent(unitId, eventType.toString(), eventName.toString(), withEventClassInfo(eventType, eventName, data))
    }

    /**
     * Always returns a new mutable map, empty when optionData is null. toMutableMap copies the
     * entries into an insertion-ordered map.
     */
    private fun withSessionId(optionData: Map<String, Any>?, id: String?): MutableMap<String, Any> {
        val result = optionData?.toMutableMap() ?: mutableMapOf()

        // Both null and "" skip the attribute, so an empty session id never overwrites a
        // session_id placed in optionData.
        if (!id.isNullOrEmpty()) {
            result[EventAttributeKey.SESSION_ID.toString()] = id
        }
        return result
    }

    /**
     * Copies the attributes into a new LinkedHashMap and then adds the pair's class id and
     * version, replacing any same-named caller entries. It returns null only when nothing was
     * added and the input was null or empty. That cannot happen for pairs present in
     * eventClassInfos, because they always contribute two entries.
     */
    private fun withEventClassInfo(
        eventType: EventType,
        eventName: EventName,
        attributes: Map<String, Any>?
    ): Map<String, Any>? {
        val finalAttributes = LinkedHashMap<String, Any>()
        if (attributes != null) {
            finalAttributes.putAll(attributes)
        }
        // A pair with no entry yields null here, and the attributes then pass through without
        // class keys.
        val eventClassInfo: EventClassInfo? = eventClassInfos[EventClassKey(
            eventType,
            eventName
        )]
        if (eventClassInfo != null) {
            finalAttributes[EventAttributeKey.EVENT_CLASS_ID.toString()] =
                eventClassInfo.uuid
            finalAttributes[EventAttributeKey.EVENT_CLASS_VERSION.toString()] =
                eventClassInfo.version
        }
        // Turns an empty result into null rather than an empty map, so BenefitBI.trackEvent may
        // receive null attributes.
        return if (finalAttributes.isEmpty()) {
            null
        } else finalAttributes
    }

    /**
     * toString returns key, and that string is what BenefitBI receives as the event type. Renaming
     * a constant changes nothing on the wire, but editing a key string changes the reported type.
     */
    private enum class EventType(private val key: String) {

        INVALID_EVENT_TYPE_FOR_TEST_ONLY("invalid_event_type_for_test_only"),
        FEED("feed"),
        FEED_CREATE("feed_fragment_create"),
        FEED_PAUSE("feed_fragment_pause"),
        FEED_DESTROY("feed_fragment_destroy"),
        FEED_SCROLL_DOWN("feed_scrolldown"),
        FEED_CLICK("feed_click"),
        FEED_SHOW("feed_show"),
        NATIVE_SHOW("native_show"),
        NATIVE_CLICK("native_click"),
        SHOW("show"),
        CUSTOM_SHOW("custom_show"),
        CUSTOM_CLICK("custom_click"),
        PUSH_CLICK("push_click"),
        PUSH_SERVICE_NOTI_CLICK("push_service_noti_click"),
        BRIDGE_PAGE_SHOW("bridge_page_show"),
        BRIDGE_PAGE_CLICK("bridge_page_click"),
        /**
         * This key uses a hyphen while the others use underscores; it is sent exactly as written.
         */
        NO_AD("no-ad"),
        RELOAD_BUTTON_CLICK("feed_click_reload_button"),
        RELOAD_BUTTON_SHOW("feed_show_reload_button"),
        ;

        override fun toString(): String {
            return key
        }
    }

    /**
     * As with EventType, toString exposes key, and that string is the event name passed to
     * BenefitBI.
     */
    private enum class EventName(private val key: String) {
        INVALID_EVENT_NAME_FOR_TEST_ONLY("invalid_event_name_for_test_only"),
        SHOW("show"),
        SESSION("session"),
        PROFILE_BANNER("profile_banner"),
        PROFILE_BANNER_CLICK("profile_banner_click"),
        FIRST_OPEN("first_open"),
        STAY_DURATION("stay_duration"),
        TRIGGER_AUTO_LOADING("trigger_autoloading"),
        FEED_ENTRY("feed_entry"),
        LOWEST_PRICE_GUARANTEED("lowest_price_guaranteed"),
        COMPARE_PRICE("compare_price"),
        FAB("fab"),
        ROULETTE("roulette"),
        FEED_ENTRY_CUSTOM_VIEW("feed_entry_custom_view"),
        CUSTOM_TAB("custom_tab"),
        CUSTOM_FILTER("custom_filter"),
        BANNER("banner"),
        RELOAD_BUTTON_SHOW("reload_button_show"),
        RELOAD_ON_ERROR("reload_on_error"),
        ON_VIEW_DURATION("on_view_duration"),
        ;

        override fun toString(): String {
            return key
        }
    }

    /**
     * A value-equality key for eventClassInfos. Without these overrides, each newly built key
     * would differ from the stored one and every lookup would return null.
     */
    private class EventClassKey(private val eventType: EventType, private val eventName: EventName) {
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }

            if (other !is EventClassKey) {
                return false
            }

            // Identity comparison is enough because enum constants are singletons.
            return eventType === other.eventType && eventName === other.eventName
        }

        override fun hashCode(): Int {
            // Combines both fields so that keys equal under equals hash alike; swapping type and
            // name generally gives a different hash.
            return 31 * eventType.hashCode() + eventName.hashCode()
        }

        override fun toString(): String {
            return "EventClass(eventType=$eventType, eventName=$eventName)"
        }
    }

    /**
     * Pairs a class id with its version. equals and hashCode compare both fields, so two infos
     * built with the same values are equal.
     */
    private class EventClassInfo(val uuid: String, val version: Int) {

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }

            if (other !is EventClassInfo) {
                return false
            }

            return uuid == other.uuid && version == other.version
        }

        override fun hashCode(): Int {
            // Mixes the uuid's string hash with version so that both fields take part, matching
            // equals.
            return uuid.hashCode() * 31 + version
        }

        override fun toString(): String {
            return "EventClassInfo(uuid=$uuid, version=$version)"
        }
    }

    /**
     * The string keys used in outgoing attribute maps. toString gives the key sent to BenefitBI,
     * so attribute names come from here rather than from the constant names.
     */
    private enum class EventAttributeKey(private val key: String) {
        EVENT_CLASS_ID("event_class_id"),
        EVENT_CLASS_VERSION("event_class_version"),
        UNIT_ID("unit_id"),
        REFERRER("referrer"),
        ENTRY_POINT("entry_point"),
        ENTRY_POINT_UNIT_ID("entry_point_unit_id"),
        ENTRY_POINT_SESSION_ID("entry_point_session_id"),
        DURATION("duration"),
        VISIBILITY("visibility"),
        OPTION("option"),
        SESSION_ID("session_id"),
        CUSTOM_ENTRY_POINT_NAME("custom_entry_point_name"),
        TAB_INDEX("tab_index"),
        TAB_NAME("tab_name"),
        TAB_FILTER_LIST("tab_filter_list"),
        FILTER_INDEX("filter_index"),
        FILTER_NAME("filter_name"),
        /**
         * The constant name differs from its key: BenefitBI sees this attribute as placement_id.
         */
        BANNER_PLACEMENT_ID("placement_id"),
        IS_BRIDGE_PAGE("is_bridge_page"),
        REFRESH_NTH_CNT("refresh_nth_cnt"),
        ;

        override fun toString(): String {
            return key
        }
    }
}
