/*
 * Presenter for the document screen, holding only what BasePresenter holds.
 */
package net.midemex.ui.document

import net.midemex.data.DataManager
import net.midemex.service.ConfigService
import net.midemex.ui.base.BasePresenter

class DocumentPresenter<V : DocumentMvpView>(dataManager: DataManager, configService: ConfigService) :
    BasePresenter<V>(dataManager)
