/*
 * Holds an organisation record as immutable values. Every property is nullable and defaults to
 * null, so an instance can be built from any subset of fields, and each read needs a null check.
 */
package com.talnenia.connect.model.selfonboarding

/**
 * Properties typed Any or List<Any> carry no shape, so reading them requires casts.
 */
data class RespOrgId(
	val aboutUs: String? = null,
	val coverPicture: String? = null,
	val amount: Int? = null,
	val playstorePackageName: String? = null,
	val prefix: String? = null,
	val courseOffered: List<CourseOfferedItem>? = null,
	val socialMedia: SocialMedia? = null,
	val isDemo: Boolean? = null,
	val isInstitutePaying: Boolean? = null,
	val deletedAt: Any? = null,
	val expiresAt: String? = null,
	val subscriptionModels: List<SubscriptionModelsItem>? = null,
	val orgCode: String? = null,
	val V: Int? = null,
	val name: String? = null,
	val logo: String? = null,
	val location: Location? = null,
	val _id: String? = null,
	val socialPlatforms: List<Any>? = null,
	val config: Config? = null,
	val gallery: List<Any>? = null,
	val appLogo: String? = null,
	val paymentLink: String? = null,
	val store: Store? = null
)
