/*
 * Nested mutable data classes model a marketplace item's details: a wrapper with a message and a
 * Data object, which groups book details, extras and an image gallery. Every property has a
 * default (empty string, zero, false, empty list or a new nested instance). So an object built
 * with no arguments has no null fields until one is assigned.
 */
package com.talnenia.connect.model.marketplace

data class RespWebinarDetails(
    var data: Data? = Data(),
    var message: String? = ""
){
    /**
     * Holds both price and payable_cost as separate Doubles, each 0.0 by default; nothing here
     * derives one from the other.
     */
    data class Data(
        var allowed_content_types: List<String>? = listOf(),
        var book_details: BookDetails? = BookDetails(),
        var committed: Boolean? = false,
        var courses: List<String>? = listOf(),
        var created_at: String? = "",
        var description: String? = "",
        var duration_days: Int? = 0,
        var extras: Extras? = Extras(),
        var id: String? = "",
        var image_gallery: ImageGallery? = ImageGallery(),
        var include_handling_fee: Boolean? = false,
        var is_paid: Boolean? = false,
        var is_purchased: Boolean? = false,
        var orgId: String? = "",
        var payable_cost: Double? = 0.0,
        var price: Double? = 0.0,
        var sections: List<String>? = listOf(),
        var slug: String? = "",
        var tags: List<String>? = listOf(),
        var title: String? = "",
        var type: String? = ""
    ) {
        data class BookDetails(
            var isbn: String? = "",
            var pages: Int? = 0,
            var published_year: String? = "",
            var publisher_name: String? = "",
            var shipping_duration: Int? = 0
        )

        /**
         * Counts such as participant_count and total_count default to 0, so a zero cannot be told
         * apart from an unset value.
         */
        data class Extras(
            var date: String? = "",
            var faqs: List<Faq>? = listOf(),
            var meeting_details: MeetingDetails? = MeetingDetails(),
            var participant_count: Int? = 0,
            var prerequisites: String? = "",
            var social_links: List<SocialLink>? = listOf(),
            var speakers: List<Speaker>? = listOf(),
            var total_count: Int? = 0,
            var url: String? = ""
        ) {
            /**
             * isExpanded is the only non-nullable property in these classes; as a var it can be
             * toggled on an instance without copying.
             */
            data class Faq(
                var answer: String? = "",
                var question: String? = "",
                var isExpanded: Boolean = false
            )
            /**
             * Carries its own url, separate from the url on Extras.
             */
            data class MeetingDetails(
                var jitsi_id: String? = "",
                var platform: String? = "",
                var room_name: String? = "",
                var url: String? = ""
            )

            data class SocialLink(
                var name: String? = "",
                var url: String? = ""
            )


            data class Speaker(
                var _id: String? = "",
                var about: String? = "",
                var designation: String? = "",
                var image_url: String? = "",
                var name: String? = "",
                var profile_url: String? = ""
            )
        }

        /**
         * others defaults to an empty list, separate from cover_image.
         */
        data class ImageGallery(
            var cover_image: String? = "",
            var image_position: String? = "",
            var others: List<String>? = listOf()
        )
    }
}
