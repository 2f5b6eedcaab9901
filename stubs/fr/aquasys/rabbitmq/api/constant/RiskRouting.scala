// Stand-in for the routing constants of the maker's RabbitMQ library, which no registry serves.
package fr.aquasys.rabbitmq.api.constant

object RiskRouting {
  val RISK_EXCHANGE = "risk"
  val RISK_RPC = "risk.rpc"
  val RISK_TOPIC = "risk.topic"
  val RISK_ARREST_READ = "risk.arrest.read"
  val RISK_POLLUTION_ACTIVITY_READ = "risk.pollution.activity.read"
  val RISK_POLLUTION_PARAMETER_READ = "risk.pollution.parameter.read"
}
