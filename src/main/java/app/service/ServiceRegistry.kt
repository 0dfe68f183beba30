/*
 * Holds one nullable, mutable slot for each feature-service interface in a single process-wide
 * object, so callers reach a feature only through its interface. Every slot starts null and
 * nothing here assigns one, so a slot must be set before it is read and each reader has to handle
 * null.
 */
package app.service

import app.service.api.CallService
import app.service.api.GoogleService
import app.service.api.ImService
import app.service.api.LiveService
import app.service.api.MainService
import app.service.api.MomentService
import app.service.api.OneKeyLogin
import app.service.api.LordanorService
import app.service.api.SocialService
import app.service.api.UserService

object ServiceRegistry {

    var mainService: MainService? = null

    var userService: UserService? = null

    var liveService: LiveService? = null

    var momentService: MomentService? = null

    var imService: ImService? = null

    var lordanorService: LordanorService? = null

    var callService: CallService? = null

    var socialService: SocialService? = null

    var oneKeyLogin: OneKeyLogin? = null

    var googleService: GoogleService? = null

    var walletProvider: app.service.api.WalletProvider? = null

    /** The same slots in the forms that ServiceLocator gives. */
    val ServiceLocator: app.service.ServiceLocator get() = app.service.ServiceLocator
}
