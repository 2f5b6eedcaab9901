/*
 * Registers the risk service's RPC handlers and topic listener. Each RPC entry pairs a controller
 * method, which turns a JSON message into a response string, with its routing key and the class of
 * the Reads describing the expected message.
 */
package controllers

import javax.inject.{Inject, Singleton}

import Alerting.controllers.PollutionController
import fr.aquasys.rabbitmq.api.constant.RiskRouting
import fr.aquasys.rabbitmq.api.{RPC, Topic}
import fr.aquasys.rabbitmq.util.LogUtil
import model.Arrest
import play.api.libs.json._

@Singleton
class MainController @Inject() (implicit logUtil : LogUtil,
                                arrestController: ArrestController,
                                pollutionController: PollutionController) extends RPC with Topic {
  import _root_.util.CommonReadUtil.codeReads

  override def initRPC(): (String, String, Seq[(JsValue => String, String, Option[Class[_]])]) = (
      RiskRouting.RISK_RPC,
      RiskRouting.RISK_EXCHANGE,
      Seq(
        (arrestController getArrests, RiskRouting.RISK_ARREST_READ, Some(Arrest.userAndDepartmentCodesRead getClass)),
        (pollutionController getPollutionActivitiesFromParameter, RiskRouting.RISK_POLLUTION_ACTIVITY_READ, Some(codeReads.getClass)),
        (pollutionController getPollutionParametersFromActivity, RiskRouting.RISK_POLLUTION_PARAMETER_READ, Some(codeReads.getClass))
      ))
  /**
   * Nothing is handled on the topic: the String pattern matches every routing key, so each message
   * only logs its key as an error.
   */
  override def initTopic(): (String, (String, JsValue) => Unit) = (
    RiskRouting.RISK_TOPIC,
    (routingKey: String, message: JsValue) => routingKey match {
      case key: String => logUtil.error("Bad routing key : " + key)
    }
  )
}
