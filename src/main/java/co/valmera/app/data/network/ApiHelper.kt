/*
 * Declares the client's HTTP endpoints as Retrofit methods, and each one returns an RxJava
 * Observable that emits the converted response body. Retrofit builds every request from the
 * annotations: @Path arguments fill the path template, @Query and @Field arguments become query or
 * form parameters, and the token becomes the Authorization header. Most methods wrap their model
 * in BaseResponse, but several declare the bare model, so the whole body is parsed straight into
 * that type. One path, v1/cards/content, serves many methods that differ only in the model they
 * declare. No state is kept here, and no call depends on another.
 */
package co.valmera.app.data.network

import co.valmera.app.data.model.base.BaseResponse
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.base.StudentBaseModel
import co.valmera.app.data.model.base.TestBaseModel
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.data.model.batch.overview.BatchTimingsData
import co.valmera.app.data.model.batchV2.BatchesListingModel
import co.valmera.app.data.model.bundlerecommendation.BaseBundleModel
import co.valmera.app.data.model.dynamicStore.DynamicStoreTabsModel
import co.valmera.app.data.model.dynamiccards.ActionCarousel.ActionCarouselModel
import co.valmera.app.data.model.dynamiccards.CardResponseModel
import co.valmera.app.data.model.dynamiccards.CarouselCardsWithText.CarouselCardsWithTextModel
import co.valmera.app.data.model.dynamiccards.CarouselEvents.CarouselEventsModel
import co.valmera.app.data.model.dynamiccards.CarouselFeaturedCard.CarouselFeaturedCardModel
import co.valmera.app.data.model.dynamiccards.ContentCarousel.ContentCarouselModel
import co.valmera.app.data.model.dynamiccards.Continue.ContinueLearningModel
import co.valmera.app.data.model.dynamiccards.CourseListingCard.CourseListingCardModel
import co.valmera.app.data.model.dynamiccards.Feedback.FeedbackModel
import co.valmera.app.data.model.dynamiccards.Fixed.FixedModel
import co.valmera.app.data.model.dynamiccards.FocusContent.FocusContentModel
import co.valmera.app.data.model.dynamiccards.Info.InfoTwoModel
import co.valmera.app.data.model.dynamiccards.ListingWithoutFilter.ListingWithoutFilterModel
import co.valmera.app.data.model.dynamiccards.PaymentCarousel.PaymentCarouselCardModel
import co.valmera.app.data.model.dynamiccards.ShareCard.ShareCardModel
import co.valmera.app.data.model.dynamiccards.StaggeredText.StaggeredTextModel
import co.valmera.app.data.model.dynamiccards.StatsCard.StatsCardModel
import co.valmera.app.data.model.dynamiccards.TextList.TextListModel
import co.valmera.app.data.model.dynamiccards.cards.DynamicCardsModel
import co.valmera.app.data.model.dynamiccards.carouselFeaturedNew.CarouselCardNew
import co.valmera.app.data.model.dynamiccards.coursefeedback.CourseFeedbackModel
import co.valmera.app.data.model.dynamiccards.ezcred.EzCredCardModel
import co.valmera.app.data.model.dynamiccards.gamesListing.GamesModel
import co.valmera.app.data.model.dynamiccards.inlineVideo.InlineVideoModel
import co.valmera.app.data.model.dynamiccards.kycVideos.KycVideoModel
import co.valmera.app.data.model.dynamiccards.liveClasses.LiveClassesModel
import co.valmera.app.data.model.dynamiccards.onboarding.OnboardingModel
import co.valmera.app.data.model.dynamiccards.webview.WebViewModel
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.model.liveClasses.EndLiveClassResponseModel
import co.valmera.app.data.model.liveClasses.LiveClassListingResponse
import co.valmera.app.data.model.openvidu.models.checkExistingSession.CheckExistingSessionResponseModel
import co.valmera.app.data.model.openvidu.models.createSessionRM.CreateOVLiveSessionResponseModel
import co.valmera.app.data.model.openvidu.models.getExistingSession.GetExistingSessionResponseModel
import co.valmera.app.data.model.payments.ezcredit.EzCreditScheme
import co.valmera.app.data.model.practicetest.QuestionPaperRequest
import co.valmera.app.data.model.studentprofile.Assignment.AssignmentModel
import co.valmera.app.data.model.studentprofile.UserProfileModel
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import co.valmera.app.data.model.studentprofile.course.CoursesTabResponse
import co.valmera.app.data.model.studentprofile.info.InfoResponseModel
import co.valmera.app.data.model.studentprofile.payments.PaymentsResponseModel
import co.valmera.app.data.model.studentprofile.performance.PerformanceResponseModel
import co.valmera.app.data.model.survey.SurveyHashModel
import co.valmera.app.data.model.user.UserModel
import co.valmera.app.data.model.videostore.content.GetBatchContentModel
import co.valmera.app.data.model.videostore.contentupdates.GetCourseUpdatesModel
import co.valmera.app.data.model.videostore.course.CourseListModel
import co.valmera.app.data.model.videostore.overview.CouponPriceDetail
import co.valmera.app.data.model.videostore.overview.CourseCouponsModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.data.model.videostore.overview.live.UpcomingLiveModel
import co.valmera.app.data.model.videostore.storetabs.TabModel
import co.valmera.app.ui.live.models.LiveRoom
import com.google.gson.JsonObject
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The backend's REST API (Retrofit). Every call takes the access token first; the answers are the
 * server's envelope {"success", "message", "data"}.
 */
interface ApiHelper {

    /**
     * A null token makes Retrofit leave the Authorization header out entirely, so the request goes
     * out without credentials rather than failing on the client.
     */
    @GET("v1/users/me")
    fun getCurrentUser(@Header("Authorization") token: String?): Observable<BaseResponse<UserModel>>

    /** The store's tabs for a store query. */
    @GET("v1/home/store-tabs")
    fun getStoreTabs(@Header("Authorization") token: String?, @Query("query") query: String?): Observable<BaseResponse<ArrayList<DynamicStoreTabsModel>>>

    /** The cards of a tab, in order (limit <= 0: all). */
    @GET("v1/cards")
    fun getDynamicCards(@Header("Authorization") token: String?, @Query("query") query: String?, @Query("offset") offset: Int, @Query("limit") limit: Int): Observable<BaseResponse<ArrayList<DynamicCardsModel>>>

    // One card's content by the card's query, as the model of the card's type.
    @GET("v1/cards/content")
    fun getActionCarouselCard(@Header("Authorization") token: String?, @Query("query") query: String?, @Query("cacheKey") cacheKey: String?): Observable<BaseResponse<ActionCarouselModel>>

    /**
     * Every card-content method shares this path and these parameters and differs only in the
     * model it declares, so the JSON is mapped onto whatever model the chosen method names. A card
     * must therefore be fetched through the method matching its type. A null query or cacheKey
     * drops that parameter from the URL.
     */
    @GET("v1/cards/content")
    fun getContentCarouselCard(@Header("Authorization") token: String?, @Query("query") query: String?, @Query("cacheKey") cacheKey: String?): Observable<BaseResponse<ContentCarouselModel>>

    @GET("v1/cards/content")
    fun getCarouselCardsWithTextCard(@Header("Authorization") token: String?, @Query("query") query: String?, @Query("cacheKey") cacheKey: String?): Observable<BaseResponse<CarouselCardsWithTextModel>>

    @GET("v1/cards/content")
    fun getCarouselEventsCard(@Header("Authorization") token: String?, @Query("query") query: String?, @Query("cacheKey") cacheKey: String?): Observable<BaseResponse<CarouselEventsModel>>

    @GET("v1/cards/content")
    fun getContinueLearningCard(@Header("Authorization") token: String?, @Query("query") query: String?, @Query("cacheKey") cacheKey: String?): Observable<BaseResponse<ContinueLearningModel>>

    @GET("v1/cards/content")
    fun getFeaturedCarouselCard(@Header("Authorization") token: String?, @Query("query") query: String?, @Query("cacheKey") cacheKey: String?): Observable<BaseResponse<CarouselFeaturedCardModel>>

    @GET("v1/cards/content")
    fun getCourseListingCard(@Header("Authorization") token: String?, @Query("query") query: String?, @Query("cacheKey") cacheKey: String?): Observable<BaseResponse<CourseListingCardModel>>

    /**
     * Unlike its neighbours, this one parses the card content into the general CardResponseModel
     * instead of a card-specific type.
     */
    @GET("v1/cards/content")
    fun getCardResponse(@Header("Authorization") token: String?, @Query("query") query: String?, @Query("cacheKey") cacheKey: String?): Observable<BaseResponse<CardResponseModel>>

    @GET("v1/cards/content")
    fun getCourseFeedbackCard(@Header("Authorization") token: String?, @Query("query") query: String?, @Query("cacheKey") cacheKey: String?): Observable<BaseResponse<CourseFeedbackModel>>

    @GET("v1/cards/content")
    fun getFeedbackCard(@Header("Authorization") token: String?, @Query("query") query: String?, @Query("cacheKey") cacheKey: String?): Observable<BaseResponse<FeedbackModel>>

    @GET("v1/cards/content")
    fun getFixedCard(@Header("Authorization") token: String?, @Query("query") query: String?, @Query("cacheKey") cacheKey: String?): Observable<BaseResponse<FixedModel>>

    @GET("v1/cards/content")
    fun getFocusContentCard(@Header("Authorization") token: String?, @Query("query") query: String?, @Query("cacheKey") cacheKey: String?): Observable<BaseResponse<FocusContentModel>>

    @GET("v1/cards/content")
    fun getInfoCard(@Header("Authorization") token: String?, @Query("query") query: String?, @Query("cacheKey") cacheKey: String?): Observable<BaseResponse<InfoTwoModel>>

    @GET("v1/cards/content")
    fun getListingWithoutFilterCard(@Header("Authorization") token: String?, @Query("query") query: String?, @Query("cacheKey") cacheKey: String?): Observable<BaseResponse<ListingWithoutFilterModel>>

    @GET("v1/cards/content")
    fun getPaymentCarouselCard(@Header("Authorization") token: String?, @Query("query") query: String?, @Query("cacheKey") cacheKey: String?): Observable<BaseResponse<PaymentCarouselCardModel>>

    @GET("v1/cards/content")
    fun getShareCard(@Header("Authorization") token: String?, @Query("query") query: String?, @Query("cacheKey") cacheKey: String?): Observable<BaseResponse<ShareCardModel>>

    @GET("v1/cards/content")
    fun getStaggeredTextCard(@Header("Authorization") token: String?, @Query("query") query: String?, @Query("cacheKey") cacheKey: String?): Observable<BaseResponse<StaggeredTextModel>>

    @GET("v1/cards/content")
    fun getTextListCard(@Header("Authorization") token: String?, @Query("query") query: String?, @Query("cacheKey") cacheKey: String?): Observable<BaseResponse<TextListModel>>

    @GET("v1/cards/content")
    fun getStatsCard(@Header("Authorization") token: String?, @Query("query") query: String?, @Query("cacheKey") cacheKey: String?): Observable<BaseResponse<StatsCardModel>>

    @GET("v1/cards/content")
    fun getWebViewCard(@Header("Authorization") token: String?, @Query("query") query: String?, @Query("cacheKey") cacheKey: String?): Observable<BaseResponse<WebViewModel>>

    @GET("v1/cards/content")
    fun getLiveClassesCard(@Header("Authorization") token: String?, @Query("query") query: String?, @Query("cacheKey") cacheKey: String?): Observable<BaseResponse<LiveClassesModel>>

    @GET("v1/cards/content")
    fun getEzCreditCard(@Header("Authorization") token: String?, @Query("query") query: String?, @Query("cacheKey") cacheKey: String?): Observable<BaseResponse<EzCredCardModel>>

    @GET("v1/cards/content")
    fun getInlineVideoCard(@Header("Authorization") token: String?, @Query("query") query: String?, @Query("cacheKey") cacheKey: String?): Observable<BaseResponse<InlineVideoModel>>

    @GET("v1/cards/content")
    fun getOnboardingCard(@Header("Authorization") token: String?, @Query("query") query: String?, @Query("cacheKey") cacheKey: String?): Observable<BaseResponse<OnboardingModel>>

    @GET("v1/cards/content")
    fun getGamesCard(@Header("Authorization") token: String?, @Query("query") query: String?, @Query("cacheKey") cacheKey: String?): Observable<BaseResponse<GamesModel>>

    @GET("v1/cards/content")
    fun getKycVideoCard(@Header("Authorization") token: String?, @Query("query") query: String?, @Query("cacheKey") cacheKey: String?): Observable<BaseResponse<KycVideoModel>>

    /**
     * A further card-content variant with the same path and parameters, declaring CarouselCardNew
     * as its model.
     */
    @GET("v1/cards/content")
    fun getCarouselCardNew(@Header("Authorization") token: String?, @Query("query") query: String?, @Query("cacheKey") cacheKey: String?): Observable<BaseResponse<CarouselCardNew>>

    /**
     * This overload of getStoreTabs differs from the query-taking one by arity. It reads a
     * different path and yields TabModel entries rather than DynamicStoreTabsModel, so the two are
     * not interchangeable.
     */
    @GET("v1/store/tabs")
    fun getStoreTabs(@Header("Authorization") token: String?): Observable<BaseResponse<ArrayList<TabModel>>>

    /**
     * Null values for tabCategory, search, sortId, filterIds or categoryIds leave those parameters
     * out of the query string. limit and offset are non-null Int and are always sent. filterIds
     * and categoryIds go out as single strings exactly as passed, so any joining of several ids
     * happens in the caller. Example: tabCategory null, search "math", sortId null, both id
     * strings null, limit 20, offset 0 gives ?search=math&limit=20&offset=0.
     */
    @GET("v1/store/courses")
    fun getStoreCourses(
        @Header("Authorization") token: String?,
        @Query("tabCategory") tabCategory: String?,
        @Query("search") search: String?,
        @Query("sortId") sortId: Int?,
        @Query("filterIds") filterIds: String?,
        @Query("categoryIds") categoryIds: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Observable<BaseResponse<CourseListModel.CourseList>>

    @GET("v1/store/help-videos")
    fun getStoreHelpVideoList(@Header("Authorization") token: String?): Observable<BaseResponse<ArrayList<HelpVideoData>>>

    /**
     * typeId is a non-null Kotlin String, so a null is rejected before any request is built.
     * Retrofit URL-encodes it as one path segment. A null search drops that parameter.
     */
    @GET("v1/store/filters/{typeId}")
    fun getStoreFilterOptions(
        @Header("Authorization") token: String?,
        @Path("typeId") typeId: String,
        @Query("search") search: String?
    ): Observable<BaseResponse<ArrayList<NameId>>>

    /**
     * screen is non-null, so it is always sent as a query parameter.
     */
    @GET("v1/surveys/pending")
    fun getPendingSurvey(
        @Header("Authorization") token: String?,
        @Query("screen") screen: String
    ): Observable<BaseResponse<SurveyHashModel>>

    /**
     * Declares the bare BaseBundleModel as its result rather than a BaseResponse envelope, so the
     * whole body is parsed into that type.
     */
    @GET("v1/store/courses/{courseId}/bundle")
    fun getBundleCourses(
        @Header("Authorization") token: String?,
        @Path("courseId") courseId: Int
    ): Observable<BaseBundleModel>

    /**
     * Form-encoded POST. The course in the path and the courseIds form field are separate inputs,
     * and courseIds travels as one string exactly as given. The answer is a list of
     * CouponPriceDetail inside the envelope.
     */
    @FormUrlEncoded
    @POST("v1/store/courses/{courseId}/bundle/price")
    fun getBundlePrice(
        @Header("Authorization") token: String?,
        @Path("courseId") courseId: Int,
        @Field("courseIds") courseIds: String
    ): Observable<BaseResponse<ArrayList<CouponPriceDetail>>>

    /**
     * The overview is parsed as a bare GetOverviewModel, while the state endpoints below wrap only
     * its nested States type in the envelope.
     */
    @GET("v1/course/{courseId}/overview")
    fun getCourseOverview(@Header("Authorization") token: String?, @Path("courseId") courseId: Int): Observable<GetOverviewModel>

    @GET("v1/course/{courseId}/state")
    fun getCourseState(@Header("Authorization") token: String?, @Path("courseId") courseId: Int): Observable<BaseResponse<GetOverviewModel.States>>

    /**
     * Posts key as a form field and returns the resulting States. A null key leaves the form body
     * with no fields at all.
     */
    @FormUrlEncoded
    @POST("v1/course/{courseId}/state")
    fun saveCourseState(@Header("Authorization") token: String?, @Path("courseId") courseId: Int, @Field("key") key: String?): Observable<BaseResponse<GetOverviewModel.States>>

    /**
     * limit and offset are non-null Int, so every page request carries both.
     */
    @GET("v1/course/{courseId}/upcoming-lives")
    fun getUpcomingLives(@Header("Authorization") token: String?, @Path("courseId") courseId: Int, @Query("limit") limit: Int, @Query("offset") offset: Int):
            Observable<BaseResponse<ArrayList<UpcomingLiveModel>>>

    /**
     * This call, the price-details call and the reset call all return the same bare
     * CourseCouponsModel, so one parsing path serves all three answers.
     */
    @GET("v1/course/{courseId}/coupons")
    fun getCourseCoupons(@Header("Authorization") token: String?, @Path("courseId") courseId: Int, @Query("limit") limit: Int, @Query("offset") offset: Int): Observable<CourseCouponsModel>

    @GET("v1/course/{courseId}/price-details")
    fun getCoursePriceDetails(@Header("Authorization") token: String?, @Path("courseId") courseId: Int): Observable<CourseCouponsModel>

    /**
     * POST that carries nothing but the course id in the path. It has no form fields or body
     * parameters.
     */
    @POST("v1/course/{courseId}/coupons/reset")
    fun resetCourseCoupon(@Header("Authorization") token: String?, @Path("courseId") courseId: Int): Observable<CourseCouponsModel>

    /**
     * code is non-null and always sent, while a null redeemId drops that field, so a coupon can be
     * applied without one.
     */
    @FormUrlEncoded
    @POST("v1/course/{courseId}/coupons/apply")
    fun applyCourseCoupon(@Header("Authorization") token: String?, @Path("courseId") courseId: Int, @Field("code") code: String, @Field("redeemId") redeemId: String?): Observable<BaseResponse<String>>

    /**
     * Unlike apply, both code and redeemId are non-null here, so removal always sends both fields.
     */
    @FormUrlEncoded
    @POST("v1/course/{courseId}/coupons/remove")
    fun removeCourseCoupon(@Header("Authorization") token: String?, @Path("courseId") courseId: Int, @Field("code") code: String, @Field("redeemId") redeemId: String): Observable<BaseResponse<String>>

    /**
     * liked is a non-null Int form field, so a value is always posted. The envelope's data is an
     * Int.
     */
    @FormUrlEncoded
    @POST("v1/course/{courseId}/like")
    fun likeCourse(@Header("Authorization") token: String?, @Path("courseId") courseId: Int, @Field("liked") liked: Int): Observable<BaseResponse<Int>>

    @POST("v1/course/{courseId}/add-to-my-courses")
    fun addToMyCourses(@Header("Authorization") token: String?, @Path("courseId") courseId: Int): Observable<BaseResponse<Int>>

    /** A page of courses from a url the server named (an overview's related-course rows). */
    @GET
    fun getCourseList(@Header("Authorization") token: String?, @Url url: String): Observable<BaseResponse<CourseListModel.CourseList>>

    /**
     * A null courseId leaves that query parameter out. folderId, isFreeContent, limit and offset
     * are non-null Int and are always sent, and isFreeContent is a number rather than a boolean. A
     * null search is dropped. The answer is parsed as a bare GetBatchContentModel.
     */
    @GET("v1/course-content")
    fun getCourseContent(@Header("Authorization") token: String?, @Query("courseId") courseId: Int?, @Query("folderId") folderId: Int,
                         @Query("isFreeContent") isFreeContent: Int, @Query("search") search: String?,
                         @Query("limit") limit: Int, @Query("offset") offset: Int): Observable<GetBatchContentModel>

    /**
     * contentId goes in the path and courseId in the form body. A null type omits that field,
     * while courseId and folderId are always posted.
     */
    @FormUrlEncoded
    @POST("v1/course-content/{contentId}/clicks")
    fun logContentClick(@Header("Authorization") token: String?, @Path("contentId") contentId: Int, @Field("courseId") courseId: Int, @Field("type") type: Int?,
                        @Field("folderId") folderId: Int): Observable<BaseResponse<Int>>

    /**
     * Parsed as a bare GetCourseUpdatesModel. Accepting the updates goes through the separate POST
     * below.
     */
    @GET("v1/course/{courseId}/updates")
    fun getCourseUpdates(@Header("Authorization") token: String?, @Path("courseId") courseId: Int): Observable<GetCourseUpdatesModel>

    @POST("v1/course/{courseId}/updates/accept")
    fun acceptCourseUpdates(@Header("Authorization") token: String?, @Path("courseId") courseId: Int): Observable<BaseResponse<Int>>

    /**
     * entityId, type, limit and offset are non-null Int and are always sent. Only search can be
     * dropped, by passing null.
     */
    @GET("v1/live-classes")
    fun getLiveClasses(@Header("Authorization") token: String?, @Query("entityId") entityId: Int, @Query("type") type: Int, @Query("search") search: String?,
                       @Query("limit") limit: Int, @Query("offset") offset: Int): Observable<BaseResponse<LiveClassListingResponse>>

    @GET("v1/profile/{userId}")
    fun getUserProfile(@Header("Authorization") token: String?, @Path("userId") userId: Int): Observable<BaseResponse<UserProfileModel>>

    /**
     * tabCategory is a non-null Int here and is always sent, unlike the nullable tabCategory of
     * the other profile tabs. The result is a bare InfoResponseModel.
     */
    @GET("v1/profile/{userId}/info")
    fun getProfileInfo(@Header("Authorization") token: String?, @Path("userId") userId: Int, @Query("tabCategory") tabCategory: Int): Observable<InfoResponseModel>

    /**
     * PATCH with form fields. A null name or about is left out of the body, so only the values
     * given are sent. With both null the body has no fields.
     */
    @FormUrlEncoded
    @PATCH("v1/profile/me")
    fun updateProfile(@Header("Authorization") token: String?, @Field("name") name: String?, @Field("about") about: String?): Observable<BaseResponse<Any>>

    /**
     * Both ids go into the path. Nothing is sent in a body.
     */
    @DELETE("v1/profile/students/{studentId}/parents/{parentId}")
    fun deleteParent(@Header("Authorization") token: String?, @Path("studentId") studentId: Int, @Path("parentId") parentId: Int): Observable<BaseResponse<Any>>

    /**
     * A null tabCategory drops the query parameter.
     */
    @GET("v1/profile/{userId}/batches")
    fun getProfileBatches(@Header("Authorization") token: String?, @Path("userId") userId: Int, @Query("tabCategory") tabCategory: Int?): Observable<BaseResponse<ArrayList<BatchProgressModel>>>

    @GET("v1/profile/{userId}/addable-batches")
    fun getAddableBatches(@Header("Authorization") token: String?, @Path("userId") userId: Int): Observable<BaseResponse<ArrayList<BatchBaseModel>>>

    /**
     * batchCode is always posted. A null studentId omits that field.
     */
    @FormUrlEncoded
    @POST("v1/profile/batches/join")
    fun requestToJoinBatch(@Header("Authorization") token: String?, @Field("batchCode") batchCode: String, @Field("studentId") studentId: Int?): Observable<BaseResponse<Any>>

    /**
     * Retrofit turns the batchIds list into one form field per element, so [4, 9] posts
     * batchIds=4&batchIds=9. An empty list posts no batchIds field at all. name, mobile and
     * countryCode are non-null and always sent.
     */
    @FormUrlEncoded
    @POST("v1/profile/batches/students")
    fun addStudentToBatches(@Header("Authorization") token: String?, @Field("name") name: String, @Field("mobile") mobile: String,
                            @Field("countryCode") countryCode: String, @Field("batchIds") batchIds: List<Int>): Observable<BaseResponse<Any>>

    /**
     * batchCode is placed in the path URL-encoded, so characters like a slash do not split the
     * path. isActive is an Int form field and is always sent.
     */
    @FormUrlEncoded
    @PATCH("v1/profile/batches/{batchCode}/students/{studentId}")
    fun updateBatchStudentStatus(@Header("Authorization") token: String?, @Path("batchCode") batchCode: String, @Path("studentId") studentId: Int,
                                 @Field("isActive") isActive: Int): Observable<BaseResponse<Any>>

    @DELETE("v1/profile/batches/{batchCode}/students/{studentId}")
    fun removeStudentFromBatch(@Header("Authorization") token: String?, @Path("batchCode") batchCode: String, @Path("studentId") studentId: Int): Observable<BaseResponse<Any>>

    @GET("v1/profile/{userId}/courses")
    fun getProfileCourses(@Header("Authorization") token: String?, @Path("userId") userId: Int, @Query("tabCategory") tabCategory: Int?): Observable<CoursesTabResponse>

    /**
     * Each non-null collection becomes a repeated query parameter, so batchIds [3, 7] gives
     * batchIds=3&batchIds=7. A null collection, null dates or a null tabCategory are omitted.
     * subTabId is a non-null Int and is always present. The dates travel as strings exactly as the
     * caller formats them.
     */
    @GET("v1/profile/{userId}/performance")
    fun getProfilePerformance(@Header("Authorization") token: String?, @Path("userId") userId: Int, @Query("tabCategory") tabCategory: Int?, @Query("subTabId") subTabId: Int,
                              @Query("batchIds") batchIds: Collection<Int>?, @Query("courseIds") courseIds: Collection<Int>?,
                              @Query("startDate") startDate: String?, @Query("endDate") endDate: String?,
                              @Query("testTypes") testTypes: Collection<Int>?): Observable<PerformanceResponseModel>

    /**
     * Takes the same filters as the performance call, with status in place of subTabId. A null
     * status is omitted, and the answer is a list in the envelope rather than a bare model.
     */
    @GET("v1/profile/{userId}/assignments")
    fun getProfileAssignments(@Header("Authorization") token: String?, @Path("userId") userId: Int, @Query("tabCategory") tabCategory: Int?, @Query("status") status: Int?,
                              @Query("batchIds") batchIds: Collection<Int>?, @Query("courseIds") courseIds: Collection<Int>?,
                              @Query("startDate") startDate: String?, @Query("endDate") endDate: String?,
                              @Query("testTypes") testTypes: Collection<Int>?): Observable<BaseResponse<ArrayList<AssignmentModel>>>
    /**
     * Parsed as a bare PaymentsResponseModel. A null tabCategory drops the parameter.
     */
    @GET("v1/profile/{userId}/payments")
    fun getProfilePayments(@Header("Authorization") token: String?, @Path("userId") userId: Int, @Query("tabCategory") tabCategory: Int?): Observable<PaymentsResponseModel>

    /**
     * Both ids go into the path. A null source leaves the form body with no fields.
     */
    @FormUrlEncoded
    @POST("v1/profile/fees/{userFeeId}/instalments/{transactionId}/reminders")
    fun sendFeeReminder(@Header("Authorization") token: String?, @Path("userFeeId") userFeeId: Int, @Path("transactionId") transactionId: Int,
                        @Field("source") source: String?): Observable<BaseResponse<Any>>

    /**
     * POST identified only by the transaction id in the path. It sends no parameters.
     */
    @POST("v1/profile/fees/instalments/{transactionId}/ezcred")
    fun payWithEzCred(@Header("Authorization") token: String?, @Path("transactionId") transactionId: Int): Observable<BaseResponse<Any>>

    /**
     * Every argument is non-null, so search and sortBy are always in the query. An empty search
     * still appears as search= with no value.
     */
    @GET("v1/tutor/batches")
    fun getTutorBatches(
        @Header("Authorization") token: String?,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("search") search: String,
        @Query("sortBy") sortBy: String,
        @Query("type") type: Int
    ): Observable<BaseResponse<BatchesListingModel.TotalBatchesNew>>

    /**
     * The batch code goes into the path as one URL-encoded segment. Details come back as a
     * BatchList in the envelope.
     */
    @GET("v1/tutor/batches/{batchCode}")
    fun getTutorBatchDetails(
        @Header("Authorization") token: String?,
        @Path("batchCode") batchCode: String
    ): Observable<BaseResponse<BatchList>>

    @GET("v1/tutor/batches/{batchCode}/students")
    fun getTutorBatchStudents(
        @Header("Authorization") token: String?,
        @Path("batchCode") batchCode: String
    ): Observable<BaseResponse<ArrayList<StudentBaseModel>>>

    /**
     * This path uses the numeric batchId, where the neighbouring batch calls use the string
     * batchCode. The Kotlin parameter tutorFilterId is sent under the query name tutorFilter. A
     * null date is omitted, but search and tutorFilter are non-null and always sent.
     */
    @GET("v1/tutor/batches/{batchId}/timings")
    fun getBatchTimings(
        @Header("Authorization") token: String?,
        @Path("batchId") batchId: Int,
        @Query("date") date: String?,
        @Query("tutorFilter") tutorFilterId: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("search") search: String
    ): Observable<BaseResponse<BatchTimingsData>>

    @GET("v1/tutor/batches/{batchCode}/tests")
    fun getTutorBatchTests(
        @Header("Authorization") token: String?,
        @Path("batchCode") batchCode: String
    ): Observable<BaseResponse<ArrayList<TestBaseModel>>>

    /**
     * The QuestionPaperRequest is serialized by the converter into the request body. The created
     * test comes back in the envelope.
     */
    @POST("v1/tutor/batches/{batchCode}/tests")
    fun createPracticeTest(
        @Header("Authorization") token: String?,
        @Path("batchCode") batchCode: String,
        @Body request: QuestionPaperRequest
    ): Observable<BaseResponse<TestBaseModel>>

    /**
     * PUT replaces the test named by testId with the serialized request, and returns the updated
     * test in the envelope.
     */
    @PUT("v1/tutor/tests/{testId}")
    fun updatePracticeTest(
        @Header("Authorization") token: String?,
        @Path("testId") testId: Int,
        @Body request: QuestionPaperRequest
    ): Observable<BaseResponse<TestBaseModel>>

    @GET("v1/tutor/fees/ezcredit/schemes")
    fun getEzCreditSchemes(
        @Header("Authorization") token: String?
    ): Observable<BaseResponse<ArrayList<EzCreditScheme>>>

    @GET("v1/tutor/fees/batches")
    fun getFeeBatches(@Header("Authorization") token: String?): Observable<BaseResponse<ArrayList<BatchList>>>

    /**
     * The JsonObject body is sent as built by the caller, with no typed request model checking it.
     * The answer is a bare CreateOVLiveSessionResponseModel.
     */
    @POST("v1/live-sessions")
    fun createLiveSession(@Header("Authorization") token: String?, @Body body: JsonObject): Observable<CreateOVLiveSessionResponseModel>

    @GET("v1/live-sessions/{liveSessionId}")
    fun getLiveSession(@Header("Authorization") token: String?, @Path("liveSessionId") liveSessionId: Int): Observable<GetExistingSessionResponseModel>

    /**
     * Same body style as creation, but the answer is parsed as CheckExistingSessionResponseModel.
     */
    @POST("v1/live-sessions/check")
    fun checkExistingSession(@Header("Authorization") token: String?, @Body body: JsonObject): Observable<CheckExistingSessionResponseModel>

    /**
     * PUT with a caller-built JsonObject. It returns the same bare type as creation, so one
     * handler can read both answers.
     */
    @PUT("v1/live-sessions/{liveSessionId}")
    fun updateLiveSession(@Header("Authorization") token: String?, @Path("liveSessionId") liveSessionId: Int, @Body body: JsonObject): Observable<CreateOVLiveSessionResponseModel>

    /**
     * POST whose only extra input is endStatus in the query string. A null endStatus is omitted.
     */
    @POST("v1/live-sessions/{liveSessionId}/end")
    fun endLiveClass(@Header("Authorization") token: String?, @Path("liveSessionId") liveSessionId: Int, @Query("endStatus") endStatus: Int?): Observable<EndLiveClassResponseModel>

    // ui/live room list: a participant's profile (stubs/server UserRoutes)
    @GET("v1/users/{userId}")
    fun getLiveParticipant(@Header("Authorization") token: String?, @Path("userId") userId: Int): Observable<BaseResponse<LiveRoom>>
}
