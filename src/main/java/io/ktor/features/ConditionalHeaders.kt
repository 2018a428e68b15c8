package io.ktor.features

import io.ktor.application.ApplicationCall
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.content.EntityTagVersion
import io.ktor.http.content.LastModifiedVersion
import io.ktor.http.content.OutgoingContent
import io.ktor.http.content.Version
import io.ktor.http.content.VersionCheckResult
import io.ktor.http.content.versions
import io.ktor.http.fromHttpToGmtDate
import io.ktor.response.header
import io.ktor.response.respond

/**
 * Versions of this content, or those parsed from its headers when it has none
 */
@Deprecated("Use versions or headers.parseVersions()")
val OutgoingContent.defaultVersions: List<Version>
    get() {
        // Versions set on the content take priority; headers are read only when none are set.
        val versions = this.versions
        if (versions.isNotEmpty()) return versions

        return headers.parseVersions()
    }

/**
 * Parse versions from `Last-Modified` and `ETag` headers
 */
public fun Headers.parseVersions(): List<Version> {
    // An absent header yields an empty list, so content with neither header gives no versions.
    val lastModified = getAll(HttpHeaders.LastModified) ?: emptyList()
    val eTag = getAll(HttpHeaders.ETag) ?: emptyList()

    val result = ArrayList<Version>(lastModified.size + eTag.size)

    // Last-Modified versions come first, then ETags, each in header order.
    lastModified.mapTo(result) {
        LastModifiedVersion(it.fromHttpToGmtDate())
    }

    eTag.mapTo(result) {
        EntityTagVersion(it)
    }

    return result
}

/**
 * Conditional method.
 * @param etag is the version to check conditional headers evaluation
 * @param putHeader allows you to define whether [HttpHeaders.ETag] will be set in response headers
 *
 * If a precondition or if-none-match condition has failed, the call is answered with the matching status code
 * and [block] is not run.
 * @see [VersionCheckResult]
 */
@Deprecated("Use configuration for ConditionalHeaders or configure block of call.respond function.")
public suspend fun ApplicationCall.withETag(etag: String, putHeader: Boolean = true, block: suspend () -> Unit) {
    val version = EntityTagVersion(etag)
    val result = version.check(request.headers)

    // The ETag is added before the check result is applied, so 304 and 412 responses carry it as
    // well.
    if (putHeader) {
        response.header(HttpHeaders.ETag, etag)
    }

    when (result) {
        VersionCheckResult.OK -> block()
        // For these results the status code alone is the response and the block never runs.
        VersionCheckResult.NOT_MODIFIED, VersionCheckResult.PRECONDITION_FAILED -> respond(result.statusCode)
    }
}
