/*
 * Declares an empty controller class with no members or behavior.
 */
package Alerting.controllers

class AlertController
