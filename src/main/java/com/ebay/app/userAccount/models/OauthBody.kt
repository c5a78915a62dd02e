package com.ebay.app.userAccount.models

/**
 * The claims of an OAuth access token read as a whole; none of them is used yet.
 */
class OauthBody
