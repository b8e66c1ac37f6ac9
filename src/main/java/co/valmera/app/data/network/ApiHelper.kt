package co.valmera.app.data.network

import co.valmera.app.data.model.base.BaseResponse
import co.valmera.app.data.model.user.UserModel
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/**
 * The backend's REST API (Retrofit). Every call takes the access token first; the answers are the
 * server's envelope {"success", "message", "data"}.
 */
interface ApiHelper {

    @GET("v1/users/me")
    fun getCurrentUser(@Header("Authorization") token: String?): Observable<BaseResponse<UserModel>>

    // region cards
    /** The store's tabs for a store query. */
    @GET("v1/home/store-tabs")
    fun getStoreTabs(@Header("Authorization") token: String?, @Query("query") query: String?): Observable<BaseResponse<ArrayList<co.valmera.app.data.model.dynamicStore.DynamicStoreTabsModel>>>

    /** The cards of a tab, in order (limit <= 0: all). */
    @GET("v1/cards")
    fun getDynamicCards(@Header("Authorization") token: String?, @Query("query") query: String?, @Query("offset") offset: Int, @Query("limit") limit: Int): Observable<BaseResponse<ArrayList<co.valmera.app.data.model.dynamiccards.cards.DynamicCardsModel>>>

    // One card's content by the card's query, as the model of the card's type.
    @GET("v1/cards/content")
    fun getActionCarouselCard(@Header("Authorization") token: String?, @Query("query") query: String?, @Query("cacheKey") cacheKey: String?): Observable<BaseResponse<co.valmera.app.data.model.dynamiccards.ActionCarousel.ActionCarouselModel>>

    @GET("v1/cards/content")
    fun getContentCarouselCard(@Header("Authorization") token: String?, @Query("query") query: String?, @Query("cacheKey") cacheKey: String?): Observable<BaseResponse<co.valmera.app.data.model.dynamiccards.ContentCarousel.ContentCarouselModel>>

    @GET("v1/cards/content")
    fun getCarouselCardsWithTextCard(@Header("Authorization") token: String?, @Query("query") query: String?, @Query("cacheKey") cacheKey: String?): Observable<BaseResponse<co.valmera.app.data.model.dynamiccards.CarouselCardsWithText.CarouselCardsWithTextModel>>

    @GET("v1/cards/content")
    fun getCarouselEventsCard(@Header("Authorization") token: String?, @Query("query") query: String?, @Query("cacheKey") cacheKey: String?): Observable<BaseResponse<co.valmera.app.data.model.dynamiccards.CarouselEvents.CarouselEventsModel>>

    @GET("v1/cards/content")
    fun getContinueLearningCard(@Header("Authorization") token: String?, @Query("query") query: String?, @Query("cacheKey") cacheKey: String?): Observable<BaseResponse<co.valmera.app.data.model.dynamiccards.Continue.ContinueLearningModel>>

    @GET("v1/cards/content")
    fun getFeaturedCarouselCard(@Header("Authorization") token: String?, @Query("query") query: String?, @Query("cacheKey") cacheKey: String?): Observable<BaseResponse<co.valmera.app.data.model.dynamiccards.CarouselFeaturedCard.CarouselFeaturedCardModel>>

    @GET("v1/cards/content")
    fun getCourseListingCard(@Header("Authorization") token: String?, @Query("query") query: String?, @Query("cacheKey") cacheKey: String?): Observable<BaseResponse<co.valmera.app.data.model.dynamiccards.CourseListingCard.CourseListingCardModel>>

    @GET("v1/cards/content")
    fun getCardResponse(@Header("Authorization") token: String?, @Query("query") query: String?, @Query("cacheKey") cacheKey: String?): Observable<BaseResponse<co.valmera.app.data.model.dynamiccards.CardResponseModel>>

    @GET("v1/cards/content")
    fun getCourseFeedbackCard(@Header("Authorization") token: String?, @Query("query") query: String?, @Query("cacheKey") cacheKey: String?): Observable<BaseResponse<co.valmera.app.data.model.dynamiccards.coursefeedback.CourseFeedbackModel>>

    @GET("v1/cards/content")
    fun getFeedbackCard(@Header("Authorization") token: String?, @Query("query") query: String?, @Query("cacheKey") cacheKey: String?): Observable<BaseResponse<co.valmera.app.data.model.dynamiccards.Feedback.FeedbackModel>>

    @GET("v1/cards/content")
    fun getFixedCard(@Header("Authorization") token: String?, @Query("query") query: String?, @Query("cacheKey") cacheKey: String?): Observable<BaseResponse<co.valmera.app.data.model.dynamiccards.Fixed.FixedModel>>

    @GET("v1/cards/content")
    fun getFocusContentCard(@Header("Authorization") token: String?, @Query("query") query: String?, @Query("cacheKey") cacheKey: String?): Observable<BaseResponse<co.valmera.app.data.model.dynamiccards.FocusContent.FocusContentModel>>

    @GET("v1/cards/content")
    fun getInfoCard(@Header("Authorization") token: String?, @Query("query") query: String?, @Query("cacheKey") cacheKey: String?): Observable<BaseResponse<co.valmera.app.data.model.dynamiccards.Info.InfoTwoModel>>

    @GET("v1/cards/content")
    fun getListingWithoutFilterCard(@Header("Authorization") token: String?, @Query("query") query: String?, @Query("cacheKey") cacheKey: String?): Observable<BaseResponse<co.valmera.app.data.model.dynamiccards.ListingWithoutFilter.ListingWithoutFilterModel>>

    @GET("v1/cards/content")
    fun getPaymentCarouselCard(@Header("Authorization") token: String?, @Query("query") query: String?, @Query("cacheKey") cacheKey: String?): Observable<BaseResponse<co.valmera.app.data.model.dynamiccards.PaymentCarousel.PaymentCarouselCardModel>>

    @GET("v1/cards/content")
    fun getShareCard(@Header("Authorization") token: String?, @Query("query") query: String?, @Query("cacheKey") cacheKey: String?): Observable<BaseResponse<co.valmera.app.data.model.dynamiccards.ShareCard.ShareCardModel>>

    @GET("v1/cards/content")
    fun getStaggeredTextCard(@Header("Authorization") token: String?, @Query("query") query: String?, @Query("cacheKey") cacheKey: String?): Observable<BaseResponse<co.valmera.app.data.model.dynamiccards.StaggeredText.StaggeredTextModel>>

    @GET("v1/cards/content")
    fun getTextListCard(@Header("Authorization") token: String?, @Query("query") query: String?, @Query("cacheKey") cacheKey: String?): Observable<BaseResponse<co.valmera.app.data.model.dynamiccards.TextList.TextListModel>>

    @GET("v1/cards/content")
    fun getStatsCard(@Header("Authorization") token: String?, @Query("query") query: String?, @Query("cacheKey") cacheKey: String?): Observable<BaseResponse<co.valmera.app.data.model.dynamiccards.StatsCard.StatsCardModel>>

    @GET("v1/cards/content")
    fun getWebViewCard(@Header("Authorization") token: String?, @Query("query") query: String?, @Query("cacheKey") cacheKey: String?): Observable<BaseResponse<co.valmera.app.data.model.dynamiccards.webview.WebViewModel>>

    @GET("v1/cards/content")
    fun getLiveClassesCard(@Header("Authorization") token: String?, @Query("query") query: String?, @Query("cacheKey") cacheKey: String?): Observable<BaseResponse<co.valmera.app.data.model.dynamiccards.liveClasses.LiveClassesModel>>

    @GET("v1/cards/content")
    fun getEzCreditCard(@Header("Authorization") token: String?, @Query("query") query: String?, @Query("cacheKey") cacheKey: String?): Observable<BaseResponse<co.valmera.app.data.model.dynamiccards.ezcred.EzCredCardModel>>

    @GET("v1/cards/content")
    fun getInlineVideoCard(@Header("Authorization") token: String?, @Query("query") query: String?, @Query("cacheKey") cacheKey: String?): Observable<BaseResponse<co.valmera.app.data.model.dynamiccards.inlineVideo.InlineVideoModel>>

    @GET("v1/cards/content")
    fun getOnboardingCard(@Header("Authorization") token: String?, @Query("query") query: String?, @Query("cacheKey") cacheKey: String?): Observable<BaseResponse<co.valmera.app.data.model.dynamiccards.onboarding.OnboardingModel>>

    @GET("v1/cards/content")
    fun getGamesCard(@Header("Authorization") token: String?, @Query("query") query: String?, @Query("cacheKey") cacheKey: String?): Observable<BaseResponse<co.valmera.app.data.model.dynamiccards.gamesListing.GamesModel>>

    @GET("v1/cards/content")
    fun getKycVideoCard(@Header("Authorization") token: String?, @Query("query") query: String?, @Query("cacheKey") cacheKey: String?): Observable<BaseResponse<co.valmera.app.data.model.dynamiccards.kycVideos.KycVideoModel>>

    @GET("v1/cards/content")
    fun getCarouselCardNew(@Header("Authorization") token: String?, @Query("query") query: String?, @Query("cacheKey") cacheKey: String?): Observable<BaseResponse<co.valmera.app.data.model.dynamiccards.carouselFeaturedNew.CarouselCardNew>>
    // endregion cards

    // region store
    @GET("v1/store/tabs")
    fun getStoreTabs(@Header("Authorization") token: String?): Observable<BaseResponse<ArrayList<co.valmera.app.data.model.videostore.storetabs.TabModel>>>

    @GET("v1/store/courses")
    fun getStoreCourses(
        @Header("Authorization") token: String?,
        @retrofit2.http.Query("tabCategory") tabCategory: String?,
        @retrofit2.http.Query("search") search: String?,
        @retrofit2.http.Query("sortId") sortId: Int?,
        @retrofit2.http.Query("filterIds") filterIds: String?,
        @retrofit2.http.Query("categoryIds") categoryIds: String?,
        @retrofit2.http.Query("limit") limit: Int,
        @retrofit2.http.Query("offset") offset: Int
    ): Observable<BaseResponse<co.valmera.app.data.model.videostore.course.CourseListModel.CourseList>>

    @GET("v1/store/help-videos")
    fun getStoreHelpVideoList(@Header("Authorization") token: String?): Observable<BaseResponse<ArrayList<co.valmera.app.data.model.jwplayer.HelpVideoData>>>

    @GET("v1/store/filters/{typeId}")
    fun getStoreFilterOptions(
        @Header("Authorization") token: String?,
        @retrofit2.http.Path("typeId") typeId: String,
        @retrofit2.http.Query("search") search: String?
    ): Observable<BaseResponse<ArrayList<co.valmera.app.data.model.base.NameId>>>

    @GET("v1/surveys/pending")
    fun getPendingSurvey(
        @Header("Authorization") token: String?,
        @retrofit2.http.Query("screen") screen: String
    ): Observable<BaseResponse<co.valmera.app.data.model.survey.SurveyHashModel>>

    @GET("v1/store/courses/{courseId}/bundle")
    fun getBundleCourses(
        @Header("Authorization") token: String?,
        @retrofit2.http.Path("courseId") courseId: Int
    ): Observable<co.valmera.app.data.model.bundlerecommendation.BaseBundleModel>

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("v1/store/courses/{courseId}/bundle/price")
    fun getBundlePrice(
        @Header("Authorization") token: String?,
        @retrofit2.http.Path("courseId") courseId: Int,
        @retrofit2.http.Field("courseIds") courseIds: String
    ): Observable<BaseResponse<ArrayList<co.valmera.app.data.model.videostore.overview.CouponPriceDetail>>>
    // endregion store

    // region detail
    @retrofit2.http.GET("v1/course/{courseId}/overview")
    fun getCourseOverview(@Header("Authorization") token: String?, @retrofit2.http.Path("courseId") courseId: Int): io.reactivex.Observable<co.valmera.app.data.model.videostore.overview.GetOverviewModel>

    @retrofit2.http.GET("v1/course/{courseId}/state")
    fun getCourseState(@Header("Authorization") token: String?, @retrofit2.http.Path("courseId") courseId: Int): io.reactivex.Observable<co.valmera.app.data.model.base.BaseResponse<co.valmera.app.data.model.videostore.overview.GetOverviewModel.States>>

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("v1/course/{courseId}/state")
    fun saveCourseState(@Header("Authorization") token: String?, @retrofit2.http.Path("courseId") courseId: Int, @retrofit2.http.Field("key") key: String?): io.reactivex.Observable<co.valmera.app.data.model.base.BaseResponse<co.valmera.app.data.model.videostore.overview.GetOverviewModel.States>>

    @retrofit2.http.GET("v1/course/{courseId}/upcoming-lives")
    fun getUpcomingLives(@Header("Authorization") token: String?, @retrofit2.http.Path("courseId") courseId: Int, @retrofit2.http.Query("limit") limit: Int, @retrofit2.http.Query("offset") offset: Int):
            io.reactivex.Observable<co.valmera.app.data.model.base.BaseResponse<ArrayList<co.valmera.app.data.model.videostore.overview.live.UpcomingLiveModel>>>

    @retrofit2.http.GET("v1/course/{courseId}/coupons")
    fun getCourseCoupons(@Header("Authorization") token: String?, @retrofit2.http.Path("courseId") courseId: Int, @retrofit2.http.Query("limit") limit: Int, @retrofit2.http.Query("offset") offset: Int): io.reactivex.Observable<co.valmera.app.data.model.videostore.overview.CourseCouponsModel>

    @retrofit2.http.GET("v1/course/{courseId}/price-details")
    fun getCoursePriceDetails(@Header("Authorization") token: String?, @retrofit2.http.Path("courseId") courseId: Int): io.reactivex.Observable<co.valmera.app.data.model.videostore.overview.CourseCouponsModel>

    @retrofit2.http.POST("v1/course/{courseId}/coupons/reset")
    fun resetCourseCoupon(@Header("Authorization") token: String?, @retrofit2.http.Path("courseId") courseId: Int): io.reactivex.Observable<co.valmera.app.data.model.videostore.overview.CourseCouponsModel>

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("v1/course/{courseId}/coupons/apply")
    fun applyCourseCoupon(@Header("Authorization") token: String?, @retrofit2.http.Path("courseId") courseId: Int, @retrofit2.http.Field("code") code: String, @retrofit2.http.Field("redeemId") redeemId: String?): io.reactivex.Observable<co.valmera.app.data.model.base.BaseResponse<String>>

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("v1/course/{courseId}/coupons/remove")
    fun removeCourseCoupon(@Header("Authorization") token: String?, @retrofit2.http.Path("courseId") courseId: Int, @retrofit2.http.Field("code") code: String, @retrofit2.http.Field("redeemId") redeemId: String): io.reactivex.Observable<co.valmera.app.data.model.base.BaseResponse<String>>

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("v1/course/{courseId}/like")
    fun likeCourse(@Header("Authorization") token: String?, @retrofit2.http.Path("courseId") courseId: Int, @retrofit2.http.Field("liked") liked: Int): io.reactivex.Observable<co.valmera.app.data.model.base.BaseResponse<Int>>

    @retrofit2.http.POST("v1/course/{courseId}/add-to-my-courses")
    fun addToMyCourses(@Header("Authorization") token: String?, @retrofit2.http.Path("courseId") courseId: Int): io.reactivex.Observable<co.valmera.app.data.model.base.BaseResponse<Int>>

    /** A page of courses from a url the server named (an overview's related-course rows). */
    @retrofit2.http.GET
    fun getCourseList(@Header("Authorization") token: String?, @retrofit2.http.Url url: String): io.reactivex.Observable<co.valmera.app.data.model.base.BaseResponse<co.valmera.app.data.model.videostore.course.CourseListModel.CourseList>>

    @retrofit2.http.GET("v1/course-content")
    fun getCourseContent(@Header("Authorization") token: String?, @retrofit2.http.Query("courseId") courseId: Int?, @retrofit2.http.Query("folderId") folderId: Int,
                         @retrofit2.http.Query("isFreeContent") isFreeContent: Int, @retrofit2.http.Query("search") search: String?,
                         @retrofit2.http.Query("limit") limit: Int, @retrofit2.http.Query("offset") offset: Int): io.reactivex.Observable<co.valmera.app.data.model.videostore.content.GetBatchContentModel>

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("v1/course-content/{contentId}/clicks")
    fun logContentClick(@Header("Authorization") token: String?, @retrofit2.http.Path("contentId") contentId: Int, @retrofit2.http.Field("courseId") courseId: Int, @retrofit2.http.Field("type") type: Int?,
                        @retrofit2.http.Field("folderId") folderId: Int): io.reactivex.Observable<co.valmera.app.data.model.base.BaseResponse<Int>>

    @retrofit2.http.GET("v1/course/{courseId}/updates")
    fun getCourseUpdates(@Header("Authorization") token: String?, @retrofit2.http.Path("courseId") courseId: Int): io.reactivex.Observable<co.valmera.app.data.model.videostore.contentupdates.GetCourseUpdatesModel>

    @retrofit2.http.POST("v1/course/{courseId}/updates/accept")
    fun acceptCourseUpdates(@Header("Authorization") token: String?, @retrofit2.http.Path("courseId") courseId: Int): io.reactivex.Observable<co.valmera.app.data.model.base.BaseResponse<Int>>

    @retrofit2.http.GET("v1/live-classes")
    fun getLiveClasses(@Header("Authorization") token: String?, @retrofit2.http.Query("entityId") entityId: Int, @retrofit2.http.Query("type") type: Int, @retrofit2.http.Query("search") search: String?,
                       @retrofit2.http.Query("limit") limit: Int, @retrofit2.http.Query("offset") offset: Int): io.reactivex.Observable<co.valmera.app.data.model.base.BaseResponse<co.valmera.app.data.model.liveClasses.LiveClassListingResponse>>
    // endregion detail

    // region profile
    @retrofit2.http.GET("v1/profile/{userId}")
    fun getUserProfile(@Header("Authorization") token: String?, @retrofit2.http.Path("userId") userId: Int): Observable<BaseResponse<co.valmera.app.data.model.studentprofile.UserProfileModel>>

    @retrofit2.http.GET("v1/profile/{userId}/info")
    fun getProfileInfo(@Header("Authorization") token: String?, @retrofit2.http.Path("userId") userId: Int, @retrofit2.http.Query("tabCategory") tabCategory: Int): Observable<co.valmera.app.data.model.studentprofile.info.InfoResponseModel>

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.PATCH("v1/profile/me")
    fun updateProfile(@Header("Authorization") token: String?, @retrofit2.http.Field("name") name: String?, @retrofit2.http.Field("about") about: String?): Observable<BaseResponse<Any>>

    @retrofit2.http.DELETE("v1/profile/students/{studentId}/parents/{parentId}")
    fun deleteParent(@Header("Authorization") token: String?, @retrofit2.http.Path("studentId") studentId: Int, @retrofit2.http.Path("parentId") parentId: Int): Observable<BaseResponse<Any>>

    @retrofit2.http.GET("v1/profile/{userId}/batches")
    fun getProfileBatches(@Header("Authorization") token: String?, @retrofit2.http.Path("userId") userId: Int, @retrofit2.http.Query("tabCategory") tabCategory: Int?): Observable<BaseResponse<ArrayList<co.valmera.app.data.model.studentprofile.batch.BatchProgressModel>>>

    @retrofit2.http.GET("v1/profile/{userId}/addable-batches")
    fun getAddableBatches(@Header("Authorization") token: String?, @retrofit2.http.Path("userId") userId: Int): Observable<BaseResponse<ArrayList<co.valmera.app.data.model.base.BatchBaseModel>>>

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("v1/profile/batches/join")
    fun requestToJoinBatch(@Header("Authorization") token: String?, @retrofit2.http.Field("batchCode") batchCode: String, @retrofit2.http.Field("studentId") studentId: Int?): Observable<BaseResponse<Any>>

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("v1/profile/batches/students")
    fun addStudentToBatches(@Header("Authorization") token: String?, @retrofit2.http.Field("name") name: String, @retrofit2.http.Field("mobile") mobile: String,
                            @retrofit2.http.Field("countryCode") countryCode: String, @retrofit2.http.Field("batchIds") batchIds: List<Int>): Observable<BaseResponse<Any>>

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.PATCH("v1/profile/batches/{batchCode}/students/{studentId}")
    fun updateBatchStudentStatus(@Header("Authorization") token: String?, @retrofit2.http.Path("batchCode") batchCode: String, @retrofit2.http.Path("studentId") studentId: Int,
                                 @retrofit2.http.Field("isActive") isActive: Int): Observable<BaseResponse<Any>>

    @retrofit2.http.DELETE("v1/profile/batches/{batchCode}/students/{studentId}")
    fun removeStudentFromBatch(@Header("Authorization") token: String?, @retrofit2.http.Path("batchCode") batchCode: String, @retrofit2.http.Path("studentId") studentId: Int): Observable<BaseResponse<Any>>

    @retrofit2.http.GET("v1/profile/{userId}/courses")
    fun getProfileCourses(@Header("Authorization") token: String?, @retrofit2.http.Path("userId") userId: Int, @retrofit2.http.Query("tabCategory") tabCategory: Int?): Observable<co.valmera.app.data.model.studentprofile.course.CoursesTabResponse>

    @retrofit2.http.GET("v1/profile/{userId}/performance")
    fun getProfilePerformance(@Header("Authorization") token: String?, @retrofit2.http.Path("userId") userId: Int, @retrofit2.http.Query("tabCategory") tabCategory: Int?, @retrofit2.http.Query("subTabId") subTabId: Int,
                              @retrofit2.http.Query("batchIds") batchIds: Collection<Int>?, @retrofit2.http.Query("courseIds") courseIds: Collection<Int>?,
                              @retrofit2.http.Query("startDate") startDate: String?, @retrofit2.http.Query("endDate") endDate: String?,
                              @retrofit2.http.Query("testTypes") testTypes: Collection<Int>?): Observable<co.valmera.app.data.model.studentprofile.performance.PerformanceResponseModel>

    @retrofit2.http.GET("v1/profile/{userId}/assignments")
    fun getProfileAssignments(@Header("Authorization") token: String?, @retrofit2.http.Path("userId") userId: Int, @retrofit2.http.Query("tabCategory") tabCategory: Int?, @retrofit2.http.Query("status") status: Int?,
                              @retrofit2.http.Query("batchIds") batchIds: Collection<Int>?, @retrofit2.http.Query("courseIds") courseIds: Collection<Int>?,
                              @retrofit2.http.Query("startDate") startDate: String?, @retrofit2.http.Query("endDate") endDate: String?,
                              @retrofit2.http.Query("testTypes") testTypes: Collection<Int>?): Observable<BaseResponse<ArrayList<co.valmera.app.data.model.studentprofile.Assignment.AssignmentModel>>>
    @retrofit2.http.GET("v1/profile/{userId}/payments")
    fun getProfilePayments(@Header("Authorization") token: String?, @retrofit2.http.Path("userId") userId: Int, @retrofit2.http.Query("tabCategory") tabCategory: Int?): Observable<co.valmera.app.data.model.studentprofile.payments.PaymentsResponseModel>

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("v1/profile/fees/{userFeeId}/instalments/{transactionId}/reminders")
    fun sendFeeReminder(@Header("Authorization") token: String?, @retrofit2.http.Path("userFeeId") userFeeId: Int, @retrofit2.http.Path("transactionId") transactionId: Int,
                        @retrofit2.http.Field("source") source: String?): Observable<BaseResponse<Any>>

    @retrofit2.http.POST("v1/profile/fees/instalments/{transactionId}/ezcred")
    fun payWithEzCred(@Header("Authorization") token: String?, @retrofit2.http.Path("transactionId") transactionId: Int): Observable<BaseResponse<Any>>
    // endregion profile

    // region tutor
    @GET("v1/tutor/batches")
    fun getTutorBatches(
        @Header("Authorization") token: String?,
        @retrofit2.http.Query("limit") limit: Int,
        @retrofit2.http.Query("offset") offset: Int,
        @retrofit2.http.Query("search") search: String,
        @retrofit2.http.Query("sortBy") sortBy: String,
        @retrofit2.http.Query("type") type: Int
    ): Observable<BaseResponse<co.valmera.app.data.model.batchV2.BatchesListingModel.TotalBatchesNew>>

    @GET("v1/tutor/batches/{batchCode}")
    fun getTutorBatchDetails(
        @Header("Authorization") token: String?,
        @retrofit2.http.Path("batchCode") batchCode: String
    ): Observable<BaseResponse<co.valmera.app.data.model.batch.list.BatchList>>

    @GET("v1/tutor/batches/{batchCode}/students")
    fun getTutorBatchStudents(
        @Header("Authorization") token: String?,
        @retrofit2.http.Path("batchCode") batchCode: String
    ): Observable<BaseResponse<ArrayList<co.valmera.app.data.model.base.StudentBaseModel>>>

    @GET("v1/tutor/batches/{batchId}/timings")
    fun getBatchTimings(
        @Header("Authorization") token: String?,
        @retrofit2.http.Path("batchId") batchId: Int,
        @retrofit2.http.Query("date") date: String?,
        @retrofit2.http.Query("tutorFilter") tutorFilterId: String,
        @retrofit2.http.Query("limit") limit: Int,
        @retrofit2.http.Query("offset") offset: Int,
        @retrofit2.http.Query("search") search: String
    ): Observable<BaseResponse<co.valmera.app.data.model.batch.overview.BatchTimingsData>>

    @GET("v1/tutor/batches/{batchCode}/tests")
    fun getTutorBatchTests(
        @Header("Authorization") token: String?,
        @retrofit2.http.Path("batchCode") batchCode: String
    ): Observable<BaseResponse<ArrayList<co.valmera.app.data.model.base.TestBaseModel>>>

    @retrofit2.http.POST("v1/tutor/batches/{batchCode}/tests")
    fun createPracticeTest(
        @Header("Authorization") token: String?,
        @retrofit2.http.Path("batchCode") batchCode: String,
        @retrofit2.http.Body request: co.valmera.app.data.model.practicetest.QuestionPaperRequest
    ): Observable<BaseResponse<co.valmera.app.data.model.base.TestBaseModel>>

    @retrofit2.http.PUT("v1/tutor/tests/{testId}")
    fun updatePracticeTest(
        @Header("Authorization") token: String?,
        @retrofit2.http.Path("testId") testId: Int,
        @retrofit2.http.Body request: co.valmera.app.data.model.practicetest.QuestionPaperRequest
    ): Observable<BaseResponse<co.valmera.app.data.model.base.TestBaseModel>>

    @GET("v1/tutor/fees/ezcredit/schemes")
    fun getEzCreditSchemes(
        @Header("Authorization") token: String?
    ): Observable<BaseResponse<ArrayList<co.valmera.app.data.model.payments.ezcredit.EzCreditScheme>>>

    @GET("v1/tutor/fees/batches")
    fun getFeeBatches(@Header("Authorization") token: String?): Observable<BaseResponse<ArrayList<co.valmera.app.data.model.batch.list.BatchList>>>
    // endregion tutor

    // region live
    @retrofit2.http.POST("v1/live-sessions")
    fun createLiveSession(@Header("Authorization") token: String?, @retrofit2.http.Body body: com.google.gson.JsonObject): Observable<co.valmera.app.data.model.openvidu.models.createSessionRM.CreateOVLiveSessionResponseModel>

    @GET("v1/live-sessions/{liveSessionId}")
    fun getLiveSession(@Header("Authorization") token: String?, @retrofit2.http.Path("liveSessionId") liveSessionId: Int): Observable<co.valmera.app.data.model.openvidu.models.getExistingSession.GetExistingSessionResponseModel>

    @retrofit2.http.POST("v1/live-sessions/check")
    fun checkExistingSession(@Header("Authorization") token: String?, @retrofit2.http.Body body: com.google.gson.JsonObject): Observable<co.valmera.app.data.model.openvidu.models.checkExistingSession.CheckExistingSessionResponseModel>

    @retrofit2.http.PUT("v1/live-sessions/{liveSessionId}")
    fun updateLiveSession(@Header("Authorization") token: String?, @retrofit2.http.Path("liveSessionId") liveSessionId: Int, @retrofit2.http.Body body: com.google.gson.JsonObject): Observable<co.valmera.app.data.model.openvidu.models.createSessionRM.CreateOVLiveSessionResponseModel>

    @retrofit2.http.POST("v1/live-sessions/{liveSessionId}/end")
    fun endLiveClass(@Header("Authorization") token: String?, @retrofit2.http.Path("liveSessionId") liveSessionId: Int, @retrofit2.http.Query("endStatus") endStatus: Int?): Observable<co.valmera.app.data.model.liveClasses.EndLiveClassResponseModel>

    // ui/live room list: a participant's profile (stubs/server UserRoutes)
    @GET("v1/users/{userId}")
    fun getLiveParticipant(@Header("Authorization") token: String?, @retrofit2.http.Path("userId") userId: Int): Observable<co.valmera.app.data.model.base.BaseResponse<co.valmera.app.ui.live.models.LiveRoom>>
    // endregion live

    // region bindings
    // endregion bindings

    // region shared
    // endregion shared
}
