/*
 * Configures Guice to start both controllers eagerly at boot and to supply AnormArrestDao for
 * ArrestDao.
 */
import Alerting.controllers.AlertController
import com.google.inject.AbstractModule
import controllers.MainController
import dao.aqua6bo.AnormArrestDao
import dao.itf.ArrestDao

class Module extends AbstractModule {
  override def configure() = {
    bind(classOf[MainController]).asEagerSingleton()
    bind(classOf[AlertController]).asEagerSingleton()
    // Every injection of ArrestDao receives an AnormArrestDao.
    bind(classOf[ArrestDao]).to(classOf[AnormArrestDao])
  }
}
