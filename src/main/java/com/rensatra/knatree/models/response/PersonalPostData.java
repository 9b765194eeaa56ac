package com.rensatra.knatree.models.response;

/**
 * One post of a member's own list (PerPostRes.data), with the keys of PostData. The member page
 * caches its list in the preferences as JSON ("per_post_details").
 */
public class PersonalPostData extends PostData {
}
